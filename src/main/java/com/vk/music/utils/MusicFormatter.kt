package com.vk.music.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue

/** Text forms of the music screens. */
object MusicFormatter {

    /**
     * The text with each occurrence of query (in any case) in the colour of the theme attribute
     * colorAttr; the text unchanged where the theme has no such colour.
     */
    fun highlight(context: Context, text: String, query: String, colorAttr: Int): CharSequence {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(colorAttr, value, true)) return text
        if (query.isEmpty()) return text
        val spanned = SpannableString(text)
        var at = text.indexOf(query, 0, true)
        while (at >= 0) {
            spanned.setSpan(ForegroundColorSpan(value.data), at, at + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            at = text.indexOf(query, at + query.length, true)
        }
        return spanned
    }
}
