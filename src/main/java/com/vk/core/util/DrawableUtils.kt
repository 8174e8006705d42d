package com.vk.core.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.widget.TextView

/** Drawables of the app's icons. */
object DrawableUtils {

    /** The icon drawableRes tinted with the colour colorRes. */
    fun tint(context: Context, drawableRes: Int, colorRes: Int): Drawable {
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes)!!.mutate())
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes))
        return drawable
    }

    /** Puts the icon drawableRes, tinted colorRes, at the start of textView. */
    fun setStartDrawable(textView: TextView, drawableRes: Int, colorRes: Int) =
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(tint(textView.context, drawableRes, colorRes), null, null, null)
}
