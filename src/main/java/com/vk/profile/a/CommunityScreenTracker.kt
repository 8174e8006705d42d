/*
 * Builds a content label, for example 3 gives "content_3".
 */
@file:JvmName("CommunityScreenTracker")

package com.vk.profile.a

fun contentName(i: Int): String = String.format("content_%d", i)
