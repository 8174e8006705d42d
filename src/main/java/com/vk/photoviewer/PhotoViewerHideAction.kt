/*
 * Closes the photo viewer by hiding its toolbar at once and animating animationView out with
 * animationCalculator. Only after the animation ends does it pause the current renderer, detach
 * rootLayout from its container and clear currentRenderer.
 */
package com.vk.photoviewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.vk.extensions.ViewExt

internal class PhotoViewerHideAction(private val viewer: PhotoViewer) : () -> Unit {

    override fun invoke() {
        hideViewer()
    }

    private fun hideViewer() {
        viewer.toolbar.alpha = 0f
        ViewExt.animateOut(viewer.animationView as View, viewer.animationCalculator, listener = object : AnimatorListenerAdapter() {
            // Cleanup waits for the animation to end so the view is not removed while it is still
            // animating out.
            override fun onAnimationEnd(animator: Animator) {
                viewer.renderersController.onPause(viewer.currentRenderer)
                viewer.container.removeView(viewer.rootLayout)
                viewer.currentRenderer = null
            }
        })
    }
}
