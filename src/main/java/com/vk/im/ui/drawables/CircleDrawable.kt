package com.vk.im.ui.drawables

import android.graphics.drawable.GradientDrawable

/** A grey circle: the place of an image not loaded. */
class CircleDrawable : GradientDrawable() {
    init {
        shape = OVAL
        setColor(0xFFE5EBF1.toInt())
    }
}
