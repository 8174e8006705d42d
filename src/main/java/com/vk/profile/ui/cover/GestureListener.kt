/*
 * Turns gestures on the cover pager into tap callbacks. A single tap always fires the pager's
 * tapListener, and in full screen a long, fast, mostly vertical upward fling fires it too.
 */
package com.vk.profile.ui.cover

import android.view.GestureDetector
import android.view.MotionEvent

class GestureListener(private val pager:CoverViewPager) : GestureDetector.OnGestureListener{
    private val minDistance = 100
    private val minVelocity = 100

    private fun notifyTap() {
        pager.tapListener?.invoke()
    }

    /**
     * GestureDetector only delivers later tap and fling events if onDown returns true.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        pager.tapListener?.invoke()
        return true
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (!pager.fullScreen)
            return false
        try {
            val distanceY = e2.y - e1.y
            // For example, a move from (0,300) to (20,150) gives dx 20 and dy -150. That fling is
            // vertical, passes 100 px, and points upward, so it notifies if its speed tops 100.
            // The same fling downward is consumed without a call.
            if (Math.abs(e2.x - e1.x) < Math.abs(distanceY)) {
                if (Math.abs(distanceY) > minDistance)
                    if (Math.abs(velocityY) > minVelocity) {
                        if (distanceY < 0){
							notifyTap()
						}
                        return true
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return false
    }
}
