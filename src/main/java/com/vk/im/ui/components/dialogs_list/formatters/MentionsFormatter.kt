/*
 * Copies the text between mention matches unchanged and replaces each match with its captured name
 * in bold. For example, "hi [club3|News]!" becomes "hi News!" with News bold.
 */
package com.vk.im.ui.components.dialogs_list.formatters

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

/** A short text's mentions ([id1|Name]) as their names in bold. */
object MentionsFormatter {
    private val mention = Regex("\\[(?:id|club|public)\\d+\\|([^\\]]+)]")

    fun format(text: CharSequence): CharSequence {
        val out = SpannableStringBuilder()
        var last = 0
        for (m in mention.findAll(text)) {
            out.append(text, last, m.range.first)
            val name = m.groupValues[1]
            out.append(name)
            out.setSpan(StyleSpan(Typeface.BOLD), out.length - name.length, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // range.last is inclusive, hence the +1. Text with no match comes back as a whole
            // copy.
            last = m.range.last + 1
        }
        return out.append(text, last, text.length)
    }
}
