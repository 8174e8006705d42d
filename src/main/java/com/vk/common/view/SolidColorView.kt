/*
 * Draws one anti-aliased rounded rectangle over the view's full bounds; changing the colour or the
 * radius redraws the view. A radius of zero gives square corners.
 */
package com.vk.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A view filled with one colour, its corners rounded by cornerRadius (px). */
class SolidColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var cornerRadius = 0
        set(value) {
            field = value
            invalidate()
        }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun getColor() = paint.color

    override fun onDraw(canvas: Canvas) {
        // The same radius is used on both axes, so each corner is a circular arc.
        val r = cornerRadius.toFloat()
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
    }
}
