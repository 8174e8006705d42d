package com.vk.mentions

import kotlin.math.abs

/**
 * The markup that TextMentionsHelper.findMentions reads: "[id1|name]", or "[club42|name]" for a
 * negative owner id.
 */
class DefaultMentionFormatter : MentionSpanFormatter {
    override fun format(span: BaseMentionSpan, name: String): String =
        "[${if (span.ownerId < 0) "club" else "id"}${abs(span.ownerId)}|$name]"
}
