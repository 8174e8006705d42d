package com.vk.newsfeed.views.poster

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

/**
 * The picture of a picture background, drawn over the view's colour to its bounds. A new picture
 * fades in over the previous one, which is let go when the fade ends.
 */
class PosterParallaxImageLayer(val view: View) {
    val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    var bitmap: Bitmap? = null
        private set
    var previousBitmap: Bitmap? = null
    private val bounds = Rect()

    fun setBitmap(value: Bitmap) {
        previousBitmap = bitmap
        bitmap = value
        ValueAnimator.ofInt(0, 255).apply {
            addUpdateListener(AlphaUpdateListener(this@PosterParallaxImageLayer))
            addListener(AnimationCleanupListener(this@PosterParallaxImageLayer))
            start()
        }
    }

    fun draw(canvas: Canvas) {
        bounds.set(0, 0, view.width, view.height)
        previousBitmap?.let { canvas.drawBitmap(it, null, bounds, null) }
        bitmap?.let { canvas.drawBitmap(it, null, bounds, paint) }
    }
}
