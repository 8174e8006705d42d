/*
 * Fills the bounds with a rounded rectangle painted by a multi-stop linear gradient taken from a
 * PollGradient's points and angle. The shader is built lazily on first access, using the bounds at
 * that moment. Later bounds changes do not rebuild it.
 */
package com.vk.polls.ui.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.vk.dto.polls.PollGradient
import kotlin.math.tan

class PollBackgroundDrawables1(private val gradient: PollGradient, private val cornerRadius: Int) : Drawable() {
    private val paint = Paint().apply {
        isAntiAlias = true
    }
    private val rect = RectF()
    private val angle = gradient.angle
    val shader by lazy {
        createShader()
    }

    private fun createShader(): Shader {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()

        // The colour and position arrays follow the order of gradient.points, and each index pairs
        // one colour with its stop.
        val colors = IntArray(gradient.points.size)
        val positions = FloatArray(gradient.points.size)
        gradient.points.withIndex().forEach {
            colors[it.index] = it.value.color
            positions[it.index] = it.value.position.toFloat()
        }

        // Angles from 90 to 180 are mirrored so tan gets an acute angle. The start and end X
        // values then swap sides instead.
        val normaliseAngle = if (angle in 90.0..180.0) 180f - angle else angle
        val tg = (w / 2f * tan(Math.toRadians(normaliseAngle.toDouble()))).toFloat()

        // Take w=200 and angle 45: tg is 100*tan(45°) = 100, so the line runs from (200, h/2-100)
        // to (0, h/2+100). At 135, tg is the same but the line runs from x=0 to x=200.
        val startX = if (angle in 0.0..90.0) w else 0f
        val startY = h / 2f - tg
        val endX = if (angle in 0.0..90.0) 0f else w
        val endY = h / 2f + tg
        return LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.MIRROR)
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        paint.shader= shader

        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }

    override fun getOpacity(): Int = PixelFormat.UNKNOWN
    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(filter: ColorFilter?) { paint.colorFilter = filter }
}
