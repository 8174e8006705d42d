package com.vk.core.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object SpannableExt {
    /** Colours the text from start to end; gives the same text. */
    @JvmStatic
    fun setForegroundColor(text: SpannableStringBuilder, color: Int, start: Int, end: Int): SpannableStringBuilder {
        text.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
