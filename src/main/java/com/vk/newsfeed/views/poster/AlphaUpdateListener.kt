/*
 * Copies each frame's animated Int into the layer's paint alpha, then invalidates the layer's view
 * so it redraws.
 */
package com.vk.newsfeed.views.poster

import android.animation.ValueAnimator

internal class AlphaUpdateListener(private val layer: PosterParallaxImageLayer) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        layer.paint.alpha = animation.animatedValue as Int
        layer.view.invalidate()
    }
}
