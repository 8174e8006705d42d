/*
 * Callbacks for a tap or long press on a clickable span in a view.
 */
package com.vk.im.ui.views.span

import android.text.style.ClickableSpan
import android.view.View

interface OnSpanClickListener {
    fun onSpanClick(view: View, span: ClickableSpan)
}

interface OnSpanLongPressListener {
    fun onSpanLongPress(view: View, span: ClickableSpan)
}
