package com.vk.mentions

/**
 * Writes a mention span back as markup for the text sent to the server.
 */
interface MentionSpanFormatter {
    fun format(span: BaseMentionSpan, name: String): String
}
