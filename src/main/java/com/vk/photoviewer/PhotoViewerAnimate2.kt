package com.vk.photoviewer

import android.graphics.Rect
import android.view.View

/**
 * Grows the viewer's view from the rect of the photo it opens from into its own place, then runs
 * onFinish. With no rect to start from, or a view not laid out yet, onFinish runs at once.
 */
class PhotoViewerAnimate2(private val view: View, private val from: Rect?, var onFinish: () -> Unit) {

    fun start() {
        val end = PhotoViewerAnimateOnFinish(this)
        val to = AnimationCalculator1.getViewRect(view)
        if (from == null || to.isEmpty) {
            end()
            return
        }
        view.pivotX = 0f
        view.pivotY = 0f
        view.scaleX = from.width().toFloat() / to.width()
        view.scaleY = from.height().toFloat() / to.height()
        view.translationX = (from.left - to.left).toFloat()
        view.translationY = (from.top - to.top).toFloat()
        view.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).withEndAction(Runnable(end)).start()
    }
}
