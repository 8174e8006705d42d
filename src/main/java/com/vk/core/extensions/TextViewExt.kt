package com.vk.core.extensions

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.util.TypedValue
import android.widget.TextView

/** Helpers of TextViews. */
object TextViewExt {

    /** Puts drawable at the start of the text, keeping the other compound drawables. */
    fun setLeftDrawable(view: TextView, drawable: Drawable?) {
        val d = view.compoundDrawables
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, d[1], d[2], d[3])
    }

    /**
     * Puts the drawable at the start of the text, tinted with the colour of the theme attribute
     * tintAttr (untinted where the theme has none).
     */
    @JvmStatic
    fun setStartDrawable(textView: TextView, drawableRes: Int, tintAttr: Int) {
        val drawable = ContextCompat.getDrawable(textView.context, drawableRes)?.mutate()
        val value = TypedValue()
        if (drawable != null && textView.context.theme.resolveAttribute(tintAttr, value, true)) {
            DrawableCompat.setTint(drawable, value.data)
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    fun setTextColorRes(view: TextView, colorRes: Int) = view.setTextColor(ContextCompat.getColor(view.context, colorRes))

    /** Puts the drawable at the start of the text, tinted with the colour resource colorRes. */
    fun setTintedDrawable(textView: TextView, drawableRes: Int, colorRes: Int) {
        val drawable = ContextCompat.getDrawable(textView.context, drawableRes)?.mutate()
        drawable?.let { DrawableCompat.setTint(it, ContextCompat.getColor(textView.context, colorRes)) }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }
}

/** Puts the drawable resource at the end of the text (0: none), keeping the other compound drawables. */
fun TextView.setEndDrawable(drawableRes: Int) {
    val d = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], if (drawableRes == 0) null else ContextCompat.getDrawable(context, drawableRes), d[3])
}
