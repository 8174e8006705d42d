package com.vk.im.ui.views.span

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Makes a text's link spans live: a tap on a link goes to the click listener, a long press to the
 * long-press listener; touches outside links are left to the view.
 */
class SpanTouchListener(
        private val view: TextView,
        private val onClick: OnSpanClickListener = ImBridgeOnSpanClickListener,
        private val onLongPress: OnSpanLongPressListener = ImBridgeOnSpanLongPressListener) : View.OnTouchListener {

    private var span: ClickableSpan? = null

    private val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            span?.let { onClick.onSpanClick(view, it) }
            return span != null
        }

        override fun onLongPress(e: MotionEvent) {
            span?.let { onLongPress.onSpanLongPress(view, it) }
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) span = spanAt(event.x, event.y)
        return detector.onTouchEvent(event) || span != null
    }

    private fun spanAt(x: Float, y: Float): ClickableSpan? {
        val text = view.text as? Spanned ?: return null
        val offset = view.getOffsetForPosition(x, y)
        return text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
