package com.vk.im.ui.drawables

import android.content.Context
import android.graphics.drawable.GradientDrawable

/** What an image part shows while its image loads: a grey shape with the part's corners. */
class MsgImagePlaceholderDrawable(context: Context) : GradientDrawable() {
    init {
        setColor(0xFFE5EBF1.toInt())
    }

    fun setCornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        cornerRadii = intArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft).map { it.toFloat() }.toFloatArray()
    }
}
