/*
 * Feeds each animation frame's Int value into the drawable's level and invalidates it, so a
 * ValueAnimator animates the drawable.
 */
package com.vk.poll.views

import android.animation.ValueAnimator

class LevelUpdateListener(private val drawable: PollResultRateDrawable) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        if (valueAnimator != null) {
            drawable.level = valueAnimator.animatedValue as Int
            drawable.invalidateSelf()
        }
    }
}
