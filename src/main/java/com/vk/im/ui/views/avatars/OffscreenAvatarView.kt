package com.vk.im.ui.views.avatars

import android.content.Context
import android.view.ViewGroup
import com.facebook.drawee.generic.GenericDraweeHierarchy

/** An avatar view drawn outside any window; tells its listener once it is attached and shows its picture. */
class OffscreenAvatarView(context: Context) : AvatarView(context) {
    private var listener: CanvasDrawListener? = null

    fun setControllerListener(listener: CanvasDrawListener) {
        this.listener = listener
    }

    fun setFadeDuration(ms: Int) = (hierarchy as GenericDraweeHierarchy).setFadeDuration(ms)

    fun setViewSize(size: Int) {
        layoutParams = ViewGroup.LayoutParams(size, size)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onFinalImageSet()
    }
}

/** Draws the view into the canvas once its picture is set, then releases the waiting thread. */
class CanvasDrawListener(private val view: AvatarView, private val canvas: android.graphics.Canvas,
                         private val latch: java.util.concurrent.CountDownLatch) {
    fun onFinalImageSet() {
        view.draw(canvas)
        latch.countDown()
    }
}
