/*
 * Builds a short text summary of a message by trying its body first, then its attachments, then
 * its nested messages. format works on a Msg, runs emoji and mention formatting on body text, and
 * colors fallback text. formatContent works on user content, strips mentions from the body and
 * returns fallbacks uncolored.
 */
package com.vk.im.ui.formatters

import android.content.Context
import android.text.SpannableStringBuilder
import com.vk.core.extensions.SpannableExt
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.components.dialogs_list.formatters.MentionsFormatter

/**
 * Маленький класс для формирования короткого описания сообщения.
 */
class MsgShortContentFormatter(context: Context) {
    private val attachFormatter = MsgAttachFormatter(context)
    private val nestedFormatter = MsgNestedFormatter(context)
    private val bodyFormatter = MsgBodyFormatter(context)
    private val emojiFormatter = EmojiFormatter()
    private val mentionsFormatter = MentionsFormatter

    /**
     * If the body is non-empty it goes through emoji and then mention formatting. Otherwise the
     * attachment text, or failing that the nested text, is colored with colorNormal over its whole
     * length.
     */
    fun format(msg: Msg, profiles: ProfilesSimpleInfo, colorNormal: Int): CharSequence {
        val body = bodyFormatter.format(msg, profiles)
        return if (body.isNotEmpty()) {
            mentionsFormatter.format(emojiFormatter.format(body))
        } else {
            val attachQuickText = SpannableStringBuilder(attachFormatter.format(msg))
            if (attachQuickText.isNotEmpty()) {
                SpannableExt.setForegroundColor(attachQuickText, colorNormal, 0, attachQuickText.length)
            } else {
                // The nested branch has no emptiness check, so an empty nested text still goes
                // through coloring.
                val nestedQuickText = SpannableStringBuilder(nestedFormatter.format(msg))
                SpannableExt.setForegroundColor(nestedQuickText, colorNormal, 0, nestedQuickText.length)
            }
        }
    }

    fun formatContent(content: WithUserContent): CharSequence {
        // Emoji formatting runs before the emptiness check, unlike in format, which checks the raw
        // body.
        val body = emojiFormatter.format(content.text)
        return if (body.isNotEmpty()) {
            MentionStrip.strip(body)
        } else {

            val resolvedAttach = attachFormatter.format(content.attaches)
            if (resolvedAttach.isNotEmpty()) {
                resolvedAttach
            } else {
                val resolvedNested = nestedFormatter.format(content)
                // When the text, attachments and nested messages all give nothing, the result is
                // an empty string.
                if (resolvedNested.isNotEmpty()) {
                    resolvedNested
                } else {
                    ""
                }
            }
        }
    }
}
