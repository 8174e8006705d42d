package com.vk.profile.ui.community

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.vk.core.util.Screen
import com.vk.imageloader.view.VKImageView

/**
 * A community's photo with a ring around it: the primary colour, or the viewed colour once the
 * community's stories were seen; setBorderRes puts a drawable under the ring instead.
 */
class CommunityBorderedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.STROKE
        it.strokeWidth = Screen.dp(2f).toFloat()
    }
    private var primaryColor = 0
    private var wasViewedColor = 0

    /** The community's stories were all seen: the ring takes the viewed colour. */
    var wasViewed = false
        set(value) {
            field = value
            invalidate()
        }

    fun setPrimaryColor(color: Int) {
        primaryColor = color
        invalidate()
    }

    fun setWasViewedColor(color: Int) {
        wasViewedColor = color
        invalidate()
    }

    fun setBorderRes(res: Int) {
        background = ContextCompat.getDrawable(context, res)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (wasViewed) wasViewedColor else primaryColor
        if (paint.color != 0) {
            val half = paint.strokeWidth / 2
            canvas.drawOval(half, half, width - half, height - half, paint)
        }
    }
}
