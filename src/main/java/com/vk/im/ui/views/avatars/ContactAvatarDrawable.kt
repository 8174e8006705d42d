/*
 * Fills its bounds with a grey oval and draws the initials centred on it, with the text size
 * following the bounds' height.
 */
package com.vk.im.ui.views.avatars

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

/** A phone contact's avatar: a grey circle with the contact's initials in the given font. */
class ContactAvatarDrawable(typeface: Typeface?) : GradientDrawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.typeface = typeface
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    var initials = ""

    init {
        shape = OVAL
        setColor(0xFFA6B6C8.toInt())
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        paint.textSize = bounds.height() * 0.4f
        // Moving the baseline by -(ascent + descent) / 2 puts the glyphs' middle on the centre
        // line; bounds 100 px high give a text size of 40.
        canvas.drawText(initials, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint)
    }
}
