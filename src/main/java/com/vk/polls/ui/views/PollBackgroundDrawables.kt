/*
 * Draws a bitmap center-cropped to a target size inside a rounded-corner clip, then overlays a
 * vertical gradient. setBounds triggers updateGeometry, which computes the source and destination
 * rects, the clip path and the gradient shader. draw only reads that state, so bounds must be set
 * before the first draw. The single paint is shared by all passes, so its shader is switched
 * between them.
 */
package com.vk.polls.ui.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A targetWidth of zero or less means the current bounds width is used. targetHeight is used as
 * given in both the crop and the gradient stops.
 */
class PollBackgroundDrawables constructor(private val bitmap: Bitmap, private val color: Int, private val targetWidth: Int, private val targetHeight: Int, private val cornerRadius: Int) : Drawable() {
    companion object

    private val tintFilter = PorterDuffColorFilter(1711276032, PorterDuff.Mode.SRC_ATOP)
    private val paint = Paint().apply {
        isAntiAlias = true
        color = 0
        colorFilter = tintFilter
    }
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val clipRect = RectF()
    private val clipPath = Path()
    /**
     * These stay -1 until the first setBounds call computes them.
     */
    private var offsetX: Float = -1f
    private var offsetY: Float = -1f
    private var scale: Float = -1f
    private var gradientShader: Shader? = null
    override fun draw(canvas: Canvas) {
        canvas.clipPath(clipPath)
        canvas.drawRect(srcRect, paint)
        // The paint may still hold the gradient shader from the previous draw, so it is cleared
        // before the bitmap pass.
        paint.shader = null
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
        gradientShader?.let {
            paint.shader = it
            canvas.drawRoundRect(clipRect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        }
    }

    override fun getOpacity(): Int = PixelFormat.UNKNOWN
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        updateGeometry()
    }

    override fun setColorFilter(filter: ColorFilter?) {
        // A null filter restores the default tint rather than removing filtering.
        paint.colorFilter = filter ?: tintFilter
    }

    private fun updateGeometry() {

        val viewWidth: Float = bounds.width().toFloat()
        val viewHeight: Float = bounds.height().toFloat()
        val width: Float = if(targetWidth <= 0) viewWidth else targetWidth.toFloat()

        // The smaller ratio gives a center crop. Take a 1000x600 bitmap, width 500 and
        // targetHeight 200: scale is min(2, 3) = 2, offsetX is 0 and offsetY is (600-400)/2 = 100.
        // srcRect becomes (0,100,1000,500) and is drawn into (0,0,500,200).
        scale = minOf(bitmap.width / width, (bitmap.height / targetHeight.toFloat()))

        offsetX = (bitmap.width - width * scale) / 2f
        offsetY = (bitmap.height - targetHeight * scale) / 2f

        with(srcRect) {
            set(offsetX.toInt(), offsetY.toInt(), (offsetX + width * scale).toInt(),
                    (offsetY + targetHeight * scale).toInt())
        }

        with(dstRect) {
            set(0, 0, width.toInt(), targetHeight)
        }

        // The clip covers the whole bounds, not only the target area, so the gradient below the
        // image is also rounded.
        with(clipPath) {
            reset()
            with(clipRect) {
                set(0f, 0f, viewWidth, viewHeight)
            }
            addRoundRect(clipRect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        }

        // set color gradient
        val color = this.color
        val transparent = this.color
        // The stops sit at fractions of the view height. With viewHeight 400 and targetHeight 200
        // they are 0.33, 0.5 and 1, so the colour ramps in across the lower third of the image and
        // holds to the bottom.
        gradientShader = LinearGradient(viewWidth / 2f, 0f, viewWidth / 2f, viewHeight,
                intArrayOf(0, color, transparent),
                floatArrayOf(0.66f * targetHeight / viewHeight, targetHeight.toFloat() / viewHeight, 1f),
                Shader.TileMode.CLAMP)
    }
}
