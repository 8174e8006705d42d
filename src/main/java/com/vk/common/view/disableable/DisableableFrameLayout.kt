/*
 * Lets a FrameLayout block all touch input while touchEnabled is false. It intercepts every event
 * so that children never receive it, and then it leaves the event unhandled.
 */
package com.vk.common.view.disableable

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Полностью блокируемый FrameLayout.
 */
open class DisableableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), DisableableViewGroup {
    override var touchEnabled = true
    /**
     * Returning true while disabled takes every event, even in the middle of a gesture, away from
     * the children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?) = if (touchEnabled) {
        super.onInterceptTouchEvent(event)
    } else true

    override fun onTouchEvent(event: MotionEvent?) = if(touchEnabled) {
        super.onTouchEvent(event)
    } else false
}
