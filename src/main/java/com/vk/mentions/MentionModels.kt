/*
 * Adds to a mention model the two bp values that a MentionSpan is built from.
 */
package com.vk.mentions

class MentionModels(start: Int, end: Int, ownerId: Int, name: String, public val bpFirst: Int, public val bpSecond: Int) : MentionModel(start, end, ownerId, name)
