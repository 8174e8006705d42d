package com.vk.core.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * The app's typefaces, and a span that sets text in one of them.
 */
object Font {
    @JvmStatic
    fun medium(): Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    class FontSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}
