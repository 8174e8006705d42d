/*
 * Drops the layer's previous bitmap when an animation ends; the start, repeat and cancel callbacks
 * do nothing.
 */
package com.vk.newsfeed.views.poster

import android.animation.Animator

class AnimationCleanupListener(private val layer: PosterParallaxImageLayer) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        layer.previousBitmap = null
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
