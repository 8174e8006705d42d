package com.vk.im.ui.spans

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A member's name in a text that opens the member when tapped; drawn without an underline. */
abstract class MemberClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {}
}
