package com.vk.cameraui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The camera's shutter: a round button whose ring fills with the recording progress (0..1) that
 * ShutterProgressObserver sets; clickListener gets the recording's duration when it completes.
 */
class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface ClickListener {
        fun onClick(duration: Long)
    }

    var clickListener: ClickListener? = null

    var progress = 0f
        private set

    /** The forward arrow's size in the button (0: hidden, 1: full), animated when it shows. */
    var forwardArrowScale = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val arrow = Path()
    private val oval = RectF()

    fun setProgress(progress: Float) {
        this.progress = progress
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 10f
        paint.strokeWidth = stroke
        oval.set(stroke, stroke, width - stroke, height - stroke)
        paint.color = Color.WHITE
        canvas.drawOval(oval, paint)
        paint.color = Color.RED
        canvas.drawArc(oval, -90f, 360f * progress, false, paint)
        if (forwardArrowScale > 0f) {
            val r = width / 4f * forwardArrowScale
            arrow.reset()
            arrow.moveTo(width / 2f - r / 2, height / 2f - r)
            arrow.lineTo(width / 2f + r, height / 2f)
            arrow.lineTo(width / 2f - r / 2, height / 2f + r)
            paint.color = Color.WHITE
            canvas.drawPath(arrow, paint)
        }
    }
}
