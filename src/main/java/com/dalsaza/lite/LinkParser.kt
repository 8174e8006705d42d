package com.dalsaza.lite

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Turns the server's text markup and plain addresses into LinkSpans.
 */
object LinkParser {
    /** "[id1|Name]" and "[club1|Name]" mentions. */
    const val MENTIONS = 1
    /** "#tag" hashtags. */
    const val HASHTAGS = 2
    /** "[https://host/path|text]" links. */
    const val LINKS = 8

    private val mention = Regex("\\[((?:id|club|public|event)\\d+)\\|([^\\]]+)]")
    private val markupLink = Regex("\\[(https?://[^|\\]\\s]+)\\|([^\\]]+)]")
    private val hashtag = Regex("(?<![\\w#])#[\\p{L}\\d_]+")
    private val url = Regex("\\bhttps?://[^\\s]+[^\\s.,!?:;)\"']")

    /**
     * Replaces each markup mention or link (as the flags choose) by its text with a LinkSpan on it
     * and puts a LinkSpan on each hashtag. A mention links to "/<screen name>".
     */
    @JvmStatic
    fun parse(text: CharSequence, flags: Int): CharSequence {
        val out = SpannableStringBuilder(text)
        if (flags and MENTIONS != 0) replaceMarkup(out, mention) { "/$it" }
        if (flags and LINKS != 0) replaceMarkup(out, markupLink) { it }
        if (flags and HASHTAGS != 0) {
            hashtag.findAll(out.toString()).forEach {
                out.setSpan(LinkSpan("/feed?section=search&q=" + android.net.Uri.encode(it.value)), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return out
    }

    /** The markup mentions and links of a text as LinkSpans. */
    @JvmStatic
    fun parseLinks(text: CharSequence) = parse(text, MENTIONS or LINKS)

    private fun replaceMarkup(out: SpannableStringBuilder, regex: Regex, link: (String) -> String) {
        var match = regex.find(out.toString())
        while (match != null) {
            val start = match.range.first
            val label = match.groupValues[2]
            out.replace(start, match.range.last + 1, label)
            out.setSpan(LinkSpan(link(match.groupValues[1])), start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            match = regex.find(out.toString(), start + label.length)
        }
    }

    /**
     * Puts a LinkSpan on each plain http(s) address not yet inside a link. With shorten, an
     * address longer than 40 characters shows its first 37 and "...".
     */
    @JvmStatic
    fun linkify(text: CharSequence, shorten: Boolean): CharSequence {
        val out = SpannableStringBuilder(text)
        var from = 0
        var match = url.find(out.toString(), from)
        while (match != null) {
            val start = match.range.first
            var end = match.range.last + 1
            if (out.getSpans(start, end, LinkSpan::class.java).isEmpty()) {
                if (shorten && end - start > 40) {
                    out.replace(start + 37, end, "...")
                    end = start + 40
                }
                out.setSpan(LinkSpan(match.value), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            from = end
            match = url.find(out.toString(), from)
        }
        return out
    }

    /** Text longer than this is cut by [truncate]. */
    private const val TRUNCATE_AT = 300

    /**
     * Cuts text longer than 300 characters to its first 300 and "…"; with expand, an
     * [ExpandTextSpan] "Show more" link follows. Shorter text is given back as it is.
     */
    @JvmStatic
    fun truncate(text: CharSequence, expand: Boolean): CharSequence {
        if (text.length <= TRUNCATE_AT) return text
        val out = SpannableStringBuilder(text.subSequence(0, TRUNCATE_AT)).append("…")
        if (expand) {
            val more = com.vk.core.util.AppContextHolder.context.getString(R.string.show_more)
            out.append(' ').append(more, ExpandTextSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return out
    }
}
