/*
 * Renders an avatar off screen into a square ARGB_8888 bitmap. The bitmap is cleared, then an
 * offscreen view is built with a listener that holds the canvas and a one-count latch. Sizing and
 * the caller's display function run as a task on the UI thread. The calling thread blocks until
 * the latch reaches zero.
 */
package com.vk.im.ui.views.avatars

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ThreadUtils
import java.util.concurrent.CountDownLatch

object AvatarBitmapFactory {
    /**
     * Allocates a new size-by-size bitmap; for size 48 that is 48*48*4 = 9216 bytes at four bytes
     * per pixel.
     */
    fun createAvatarBitmap(size: Int, displayFun: (AvatarView) -> Unit): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        return drawAvatarInto(size, bitmap, displayFun)
    }

    @SuppressLint("WrongThread")
    fun drawAvatarInto(
        size: Int,
        bitmap: Bitmap,
        displayFun: (AvatarView) -> Unit
    ): Bitmap {
        val latch = CountDownLatch(1)
        val canvas = Canvas(bitmap)
        // CLEAR mode sets every pixel to transparent, so a reused bitmap keeps nothing from an
        // earlier draw.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val view = OffscreenAvatarView(AppContextHolder.context)
        val listener = CanvasDrawListener(view, canvas, latch)
        view.setControllerListener(listener)
        ThreadUtils.runOnUiThread(RenderTask(view, size, displayFun))
        // Waits with no timeout until the latch count reaches zero.
        latch.await()
        return bitmap
    }

    private class RenderTask(
        private val view: OffscreenAvatarView,
        private val size: Int,
        private val displayFun: (AvatarView) -> Unit
    ) : Runnable {
        override fun run() {
            view.setFadeDuration(0)
            view.setViewSize(size)
            view.measure(size, size)
            view.layout(0, 0, size, size)

            // The display function runs only after measure and layout have fixed the view at size
            // by size.
            displayFun(view)
            view.onAttachedToWindow()
        }
    }
}
