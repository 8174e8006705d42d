package com.vk.mentions

import android.text.TextPaint
import android.text.style.CharacterStyle

/**
 * Marks a mentioned name in the text; drawn in the link colour.
 */
open class BaseMentionSpan(val ownerId: Int, val id: Int) : CharacterStyle() {
    var hasSpace: Boolean = false

    override fun updateDrawState(tp: TextPaint) {
        tp.color = tp.linkColor
    }
}
