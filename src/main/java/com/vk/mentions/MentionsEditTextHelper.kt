/*
 * Keeps mention spans in an EditText in step with its text and drives a suggestion viewer. As a
 * TextWatcher, onTextChanged looks for a mention trigger before the cursor to show or hide
 * suggestions. Once enabled, afterTextChanged replaces each mention found by TextMentionsHelper
 * with its name under a span, then repairs the span around the cursor. insertMention puts a chosen
 * name in place of the typed query, and getFormattedText turns the spans back into text through
 * the two formatters.
 */
package com.vk.mentions

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.widget.EditText
import com.vk.mentions.helpers.DefaultMentionSpanProvider
import com.vk.mentions.helpers.TextMentionsHelper
import kotlin.math.max

class MentionsEditTextHelper(
    private val editText: EditText,
    private val mentionSuggestViewer: MentionSuggestViewer,
    private val mentionSpanProvider: MentionSpanProvider<*> = DefaultMentionSpanProvider(editText.context)
) : TextWatcher {

    /**
     * Trigger index from the latest onTextChanged, or -1 when none was found. insertMention uses
     * it when the cursor is at the end of the text.
     */
    private var mentionStart: Int = -1
    /**
     * Saved by onSelectionChanged. afterTextChanged tests spans against this value, not the live
     * selection.
     */
    private var selectionEnd: Int = 0
    private var useTextLength: Boolean = true
    private var enabled: Boolean = false
    private var formatter: MentionSpanFormatter = DefaultMentionFormatter()
    private val mentionFormatter: MentionFormatter = MentionFormatter()
    /**
     * Set before each replace in afterTextChanged, so the watcher call that the replace itself
     * triggers returns at once instead of parsing again.
     */
    private var ignoreChange: Boolean = false

    val isIgnoreChange: Boolean
        get() = ignoreChange

    private fun hasSpansBetween(start: Int, end: Int): Boolean {
        val text = editText.editableText
        if (text != null) {
            val spans = text.getSpans(start, end, mentionSpanProvider.spanClass)
            return spans != null && spans.isNotEmpty()
        }
        return false
    }

    /**
     * Owner id of the first span touching the position, or 0 when there is none, so an owner id of
     * 0 reads as no mention.
     */
    private fun getMentionIdAt(where: Int): Int {
        return editText.editableText?.let {
            val spans = it.getSpans(where, where, mentionSpanProvider.spanClass)
            spans?.let {
                if (it.isNotEmpty()) {
                    return it[0].ownerId
                }
            }
            0
        } ?: 0
    }

    fun insertMention(id: Int, name: String) {
        val text = editText.text.toString()
        val selectionEnd = editText.selectionEnd
        val length = text.length

        // Inside the text, the trigger is searched back from the character before the cursor. At
        // the end of the text, the position saved by onTextChanged is reused.
        val start = if (0 <= selectionEnd && length > selectionEnd) {
            TextMentionsHelper.findStart(text, selectionEnd - 1)
        } else {
            mentionStart
        }

        val mentionStart = max(0, start)
        val mentionEnd = TextMentionsHelper.findEnd(text, mentionStart, selectionEnd)
        val hasSpace = mentionStart >= 1 && (text[mentionStart - 1] == ' ' || text[mentionStart - 1] == '\n')
        // A mention right after a non-whitespace character gets one leading space. For example, a
        // trigger at 1 after 'x' with name Ann inserts " Ann " and spans offsets 1 to 4 of it.
        val prefixLength = if (!hasSpace && mentionStart > 0) 1 else 0

        // Nothing is inserted over an inverted range or over one already holding a mention span.
        if (mentionStart > mentionEnd) return
        if (hasSpansBetween(mentionStart, mentionEnd)) return

        val span = mentionSpanProvider.newSpan(id)
        span.hasSpace = name.contains(' ')

        try {
            editText.editableText?.let {
                val mentionText = (if (prefixLength != 0) " " else "") + "$name "
                val spannable = SpannableString(mentionText)
                spannable.setSpan(span, prefixLength, prefixLength + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.replace(mentionStart, mentionEnd, spannable)
            }
        } catch (ex: Exception) {
        }
    }

    fun setFormatter(formatter: MentionSpanFormatter) {
        this.formatter = formatter
    }

    fun setEnabled(enabled: Boolean) {
        // Acts only on a real change. Enabling converts mentions already in the text by running
        // afterTextChanged on it.
        if (this.enabled == enabled) return

        this.enabled = enabled
        if (enabled) {
            afterTextChanged(editText.text)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        useTextLength = s.isNullOrEmpty()
        if (s.isNullOrEmpty()) {
            mentionSuggestViewer.hideSuggestions()
            return
        }

        val text = editText.text.toString()
        val cursorPos = if (useTextLength) text.length else editText.selectionEnd
        mentionStart = TextMentionsHelper.findStart(text, cursorPos - 1)
        if (mentionStart < 0) {
            mentionSuggestViewer.hideSuggestions()
            return
        }

        // Checks from one character before the trigger to two after it, or only the trigger when
        // that end would reach the text length. A trigger that already starts a mention span opens
        // no suggestions.
        val spanStart = if (mentionStart > 0) mentionStart - 1 else mentionStart
        var spanEnd = mentionStart + 2
        if (spanEnd >= s!!.length) {
            spanEnd = mentionStart
        }

        if (!hasSpansBetween(spanStart, spanEnd)) {
            val name = text.substring(mentionStart + 1, cursorPos)
            mentionSuggestViewer.showSuggestions(name)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null || !enabled) return

        if (ignoreChange) {
            ignoreChange = false
            return
        }

        // Each replacement shortens the text by the mention length minus the name length, so later
        // mentions, visited in start order, shift left by the running sum. For example, a mention
        // at 0..20 named Ann leaves offset 17, which moves one at 25..40 to 8..23.
        var offset = 0
        TextMentionsHelper.findMentions(s)?.sortedBy { it.start }?.forEach {
            val mentionStart = it.start - offset
            val mentionEnd = it.end - offset

            if (mentionStart >= 0 &&
                s.length >= mentionStart &&
                mentionEnd >= 0 &&
                s.length >= mentionEnd
            ) {
                ignoreChange = true
                s.replace(mentionStart, mentionEnd, it.name)
                offset += (it.end - it.start) - it.name.length
                // Models with bp values get a MentionSpan with a fresh id from the provider. The
                // others get the provider's own span.
                val span = if (it is MentionModels) {
                    MentionSpan(it.ownerId, mentionSpanProvider.nextId(), it.bpFirst, it.bpSecond)
                } else {
                    mentionSpanProvider.newSpan(it.ownerId)
                }
                if (it.name.contains(' ')) {
                    span.hasSpace = true
                }
                s.setSpan(span, mentionStart, mentionStart + it.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        val text = editText.text.toString()
        val wordStart = TextMentionsHelper.findWordStart(text, editText.selectionEnd)
        val wordEnd = TextMentionsHelper.findWordEnd(text, editText.selectionEnd)

        // A single span that covers the word at the cursor is kept. One that covers only part of
        // it is removed, and it is set again over the union of its range and the word only if it
        // starts at most one character after the saved selection and ends at or after it. Several
        // spans in the word are all removed.
        s.getSpans(wordStart, wordEnd, mentionSpanProvider.spanClass)?.takeIf {
            it.isNotEmpty()
        }?.let { spans ->
            if (spans.size == 1) {
                val span = spans[0]
                val start = s.getSpanStart(span)
                val end = s.getSpanEnd(span)
                if (wordStart >= start && end >= wordEnd) return

                s.removeSpan(span)

                if (start - 1 > selectionEnd
                    || end < selectionEnd
                ) {
                    return
                }

                s.setSpan(
                    span,
                    if (wordStart < start) wordStart else start,
                    if (end >= wordEnd) end else wordEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (spans.isNotEmpty()) {
                spans.forEach { s.removeSpan(it) }
            }
        }
    }

    fun getFormattedText(): String {
        val text = editText.text.toString()
        editText.editableText?.let { editableText ->
            val span = editableText.getSpans(0, text.length, mentionSpanProvider.spanClass)
            // Spans are replaced from the last start to the first, so each replacement leaves the
            // offsets of the spans not yet processed unchanged.
            val sorted = span.sortedByDescending { editableText.getSpanStart(it) }
            val chars = StringBuilder(text)
            sorted.forEach {
                val start = editableText.getSpanStart(it)
                val end = editableText.getSpanEnd(it)
                val name = editableText.subSequence(start, end).toString()
                // MentionSpan always uses MentionFormatter so its bp values are written. Other
                // spans use the settable formatter.
                val mentionText = if (it is MentionSpan) mentionFormatter.format(it, name) else formatter.format(it, name)
                chars.replace(start, end, mentionText)
            }
            return chars.toString()
        }
        return text
    }

    fun onSelectionChanged(selectionEnd: Int) {
        this.selectionEnd = selectionEnd
        val text = editText.text.toString()
        val wordStart = TextMentionsHelper.findWordStart(text, selectionEnd)
        val c = text.getOrNull(wordStart) ?: ' '
        // Suggestions show only while the cursor is past a trigger that starts its word. The query
        // runs from after the trigger to the word end, or is empty when that range is invalid.
        if (TextMentionsHelper.isMentionChar(c) && wordStart < selectionEnd) {
            val wordEnd = TextMentionsHelper.findWordEnd(text, selectionEnd)
            val suggestion = try {
                text.substring(wordStart + 1, wordEnd)
            } catch (ex: IndexOutOfBoundsException) {
                ""
            }
            mentionSuggestViewer.showSuggestions(suggestion)
        } else {
            mentionSuggestViewer.hideSuggestions()
        }

        val mentionId = getMentionIdAt(selectionEnd)
        if (mentionId != 0) {
            mentionSuggestViewer.selectMention(mentionId)
        }
    }

    fun hasSpanAt(position: Int): Boolean = hasSpansBetween(position - 1, position + 1)

    fun hasMentions(): Boolean = hasSpansBetween(0, editText.length())
}
