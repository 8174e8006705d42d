package com.vk.core.extensions

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Helpers of TextViews. */
object TextViewExt {

    /** Puts drawable at the start of the text, keeping the other compound drawables. */
    fun setLeftDrawable(view: TextView, drawable: Drawable?) {
        val d = view.compoundDrawables
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, d[1], d[2], d[3])
    }
}
