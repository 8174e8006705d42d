package com.vk.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * A picture shown whole (fit-center) under the crop frame (CropOverlayView). finishCrop fixes the
 * frame's area on the picture; cropBitmap draws that area into a new bitmap.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val imageView = ImageView(context)
    private val overlay = CropOverlayView(context)
    private val controller = CropController(overlay)
    private val frame = RectF()
    private var bitmap: Bitmap? = null
    private var geometry: GeometryState? = null
    private var aspectRatio = CropAspectRatio.DEFAULT
    @Volatile
    private var crop: Rect? = null

    init {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(overlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun overlayView(): CropOverlayView = overlay

    fun setImageBitmap(bitmap: Bitmap, geometryState: GeometryState, aspectRatio: CropAspectRatio,
                       resetCropOverlayView: Boolean, animate: Boolean) {
        this.bitmap = bitmap
        this.geometry = geometryState
        this.aspectRatio = aspectRatio
        crop = null
        imageView.setImageBitmap(bitmap)
        if (resetCropOverlayView) {
            if (width > 0) resetFrame(animate) else post { resetFrame(animate) }
        }
    }

    /** Where the picture is shown in this view. */
    private fun imageRect(): RectF {
        val g = geometry ?: return RectF()
        val scale = minOf(width / g.width.toFloat(), height / g.height.toFloat())
        val w = g.width * scale
        val h = g.height * scale
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    /** The largest frame of the aspect ratio centred on the picture; its top edge slides in when animated. */
    private fun resetFrame(animate: Boolean) {
        val image = imageRect()
        val w = minOf(image.width(), image.height() * aspectRatio.ratio)
        val h = w / aspectRatio.ratio
        frame.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2)
        if (animate) {
            overlay.setCropRect(RectF(frame.left, image.top, frame.right, frame.bottom))
            controller.animateTop(frame.top)
        } else {
            overlay.setCropRect(frame)
        }
    }

    /** Takes the frame (its final place while it still moves) as the picture's area to crop. */
    fun finishCrop() {
        val g = geometry ?: return
        val shown = if (controller.isAnimating) RectF(frame) else overlay.cropRect
        val image = imageRect()
        if (image.width() <= 0f) return
        val scale = g.width / image.width()
        crop = Rect(((shown.left - image.left) * scale).toInt().coerceIn(0, g.width),
                ((shown.top - image.top) * scale).toInt().coerceIn(0, g.height),
                ((shown.right - image.left) * scale).toInt().coerceIn(0, g.width),
                ((shown.bottom - image.top) * scale).toInt().coerceIn(0, g.height))
    }

    /** The cropped area (the whole picture before finishCrop) scaled to the given width. */
    fun cropBitmap(width: Int): Bitmap {
        val source = bitmap!!
        val area = crop?.takeIf { !it.isEmpty } ?: Rect(0, 0, source.width, source.height)
        val outWidth = maxOf(1, width)
        val outHeight = maxOf(1, outWidth * area.height() / area.width())
        val out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(source, area, Rect(0, 0, outWidth, outHeight), Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }
}
