package com.vk.mentions

/**
 * Creates the spans MentionsEditTextHelper puts on mentioned names; spanClass finds them again.
 */
interface MentionSpanProvider<T : BaseMentionSpan> {
    val spanClass: Class<T>

    fun newSpan(ownerId: Int): T

    fun nextId(): Int
}
