/*
 * Zoom is a single scale on the whole view (scaleX and scaleY), and panning is its translation.
 * The translation is kept within half the overflow on each side, so the zoomed picture's edges
 * never come inside the view's bounds. Pinches go through setZoom, drags move the translation
 * directly, and onLoaded reports each bitmap to the listener as an ImageInfo.
 */
package com.vk.imageloader.view

import android.content.Context
import android.graphics.Bitmap
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.image.ImmutableQualityInfo

/**
 * A picture that pinches to zoom (up to where its own pixels show 1:1, at least twice) and, zoomed,
 * is dragged about; the pager under it pages only while it is not zoomed. The listener hears of each
 * picture set.
 */
class VKZoomableImageView(context: Context) : VKImageView(context) {

    var listener: ControllerListener<ImageInfo>? = null
    private var url: String? = null
    private var zoom = 1f
    private var maxZoom = 2f

    private val scaling = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setZoom(zoom * detector.scaleFactor)
            return true
        }
    })

    private val dragging = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // At zoom z the view overhangs by size*(z-1)/2 per side; a 1000 px width at zoom 2
            // lets translationX run from -500 to 500. Subtracting dx moves the picture with the
            // finger.
            val maxX = width * (zoom - 1) / 2
            val maxY = height * (zoom - 1) / 2
            translationX = (translationX - dx).coerceIn(-maxX, maxX)
            translationY = (translationY - dy).coerceIn(-maxY, maxY)
            return true
        }
    })

    fun loadPhoto(url: String?) {
        this.url = url
        load(url)
    }

    /** The picture's own size, which bounds the zoom. */
    fun setImageSize(imageWidth: Int, imageHeight: Int) {
        // This only works once the view is laid out; before that, maxZoom keeps its old value. A
        // 4000 px wide picture in a 1000 px view allows zoom 4.
        if (width > 0 && height > 0) maxZoom = Math.max(2f, Math.max(imageWidth.toFloat() / width, imageHeight.toFloat() / height))
    }

    fun resetZoom() = setZoom(1f)

    private fun setZoom(value: Float) {
        zoom = value.coerceIn(1f, maxZoom)
        scaleX = zoom
        scaleY = zoom
        if (zoom == 1f) {
            translationX = 0f
            translationY = 0f
        }
        // Lowering the zoom shrinks this range, so the translation is pulled back inside it.
        val maxX = width * (zoom - 1) / 2
        val maxY = height * (zoom - 1) / 2
        translationX = translationX.coerceIn(-maxX, maxX)
        translationY = translationY.coerceIn(-maxY, maxY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaling.onTouchEvent(event)
        if (zoom > 1f) dragging.onTouchEvent(event)
        // While zoomed, the parent may not take the gesture; at zoom 1 it may, for example to
        // page.
        parent?.requestDisallowInterceptTouchEvent(zoom > 1f)
        return true
    }

    override fun onLoaded(bitmap: Bitmap) {
        listener?.onFinalImageSet(url, object : ImageInfo {
            override fun getWidth() = bitmap.width
            override fun getHeight() = bitmap.height
            override fun getQualityInfo() = ImmutableQualityInfo.FULL_QUALITY
        }, null)
    }
}
