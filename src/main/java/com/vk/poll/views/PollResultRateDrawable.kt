package com.vk.poll.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * An answer's share of the votes: a bar from the left filled to its level (0 to 10000 of the
 * width).
 */
class PollResultRateDrawable(color: Int) : Drawable() {
    private val paint = Paint().apply {
        isAntiAlias = true
        this.color = color
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.drawRect(b.left.toFloat(), b.top.toFloat(), b.left + b.width() * level / 10000f, b.bottom.toFloat(), paint)
    }

    override fun onLevelChange(level: Int) = true

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(filter: ColorFilter?) { paint.colorFilter = filter }
}
