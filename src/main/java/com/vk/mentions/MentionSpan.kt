package com.vk.mentions

/**
 * A mention that also carries the two bp values of its markup (":bp<bpSecond>_<bpFirst>").
 */
class MentionSpan(ownerId: Int, id: Int, val bpFirst: Int, val bpSecond: Int) : BaseMentionSpan(ownerId, id)
