/*
 * Builds a spannable copy of the text in two passes. First, each mention is rewritten in place to
 * its name and covered by a MentionSpan. Then each pattern runs over the rewritten text in list
 * order and adds its span only where no clickable span sits yet.
 */
package com.vk.im.ui.formatters.linkparser

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.vk.im.ui.formatters.linkparser.spans.EmailSpan
import com.vk.im.ui.formatters.linkparser.spans.HashtagSpan
import com.vk.im.ui.formatters.linkparser.spans.Mention
import com.vk.im.ui.formatters.linkparser.spans.MentionSpan
import com.vk.im.ui.formatters.linkparser.spans.NumbersSpan
import com.vk.im.ui.formatters.linkparser.spans.PhoneSpan
import com.vk.im.ui.formatters.linkparser.spans.UrlSpan

/**
 * Puts the link spans on a message's text: "[id1|Name]" and "[club1|Name]" mentions (shown as
 * the name), addresses, e-mails, hashtags, phone numbers ("+" and 10 to 15 digits) and other
 * runs of 5 or more digits.
 */
object LinkParser {
    private val mention = Regex("\\[(id|club)(\\d+)\\|([^\\]]+)]")
    private val patterns = listOf(
            Regex("\\b[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") to { s: String -> EmailSpan(s) },
            Regex("\\bhttps?://[^\\s]+[^\\s.,!?:;)\"']") to { s: String -> UrlSpan(s) },
            Regex("(?<![\\w#])#[\\p{L}\\d_]+") to { s: String -> HashtagSpan(s) },
            Regex("\\+\\d{10,15}\\b") to { s: String -> PhoneSpan(s) },
            Regex("(?<![\\w+])\\d{5,}\\b") to { s: String -> NumbersSpan(s) })

    fun parse(text: CharSequence): CharSequence {
        val out = SpannableStringBuilder(text)
        // Each search restarts on the edited builder, because replacing a mention shifts every
        // later offset.
        var m = mention.find(out)
        while (m != null) {
            val name = m.groupValues[3]
            val id = m.groupValues[2].toIntOrNull()
            // An id too long for Int stays as literal text, and the search moves past it.
            if (id == null) {
                m = mention.find(out, m.range.last + 1)
                continue
            }
            out.replace(m.range.first, m.range.last + 1, name)
            // A club mention becomes a negative id, so [club7|X] gives Mention(-7).
            out.setSpan(MentionSpan(Mention(if (m.groupValues[1] == "id") id else -id)), m.range.first, m.range.first + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            m = mention.find(out, m.range.first + name.length)
        }
        for ((regex, span) in patterns) {
            regex.findAll(out.toString()).forEach {
                // Earlier spans win: a mention's name or an e-mail's digits keep their span, and
                // later patterns skip any range that overlaps a clickable span.
                if (out.getSpans(it.range.first, it.range.last + 1, Any::class.java).none { s -> s is android.text.style.ClickableSpan }) {
                    out.setSpan(span(it.value), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return out
    }
}
