package com.vk.mentions.helpers

import android.content.Context
import com.vk.mentions.BaseMentionSpan
import com.vk.mentions.MentionSpanProvider

/**
 * Plain mention spans numbered in the order they are made.
 */
class DefaultMentionSpanProvider(context: Context) : MentionSpanProvider<BaseMentionSpan> {
    private var lastId = 0

    override val spanClass: Class<BaseMentionSpan> = BaseMentionSpan::class.java

    override fun newSpan(ownerId: Int): BaseMentionSpan = BaseMentionSpan(ownerId, nextId())

    override fun nextId(): Int = ++lastId
}
