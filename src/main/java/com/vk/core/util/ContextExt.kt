package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.util.TypedValue
import android.widget.Toast

/**
 * Context helpers: theme attributes, resources, toasts and the activity behind a context.
 */
object ContextExt {
    /** The colour of a theme attribute, or 0 when the theme has none. */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** The size in pixels of a theme attribute, or 0 when the theme has none. */
    @JvmStatic
    fun getDimenFromAttr(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }

    @JvmStatic
    fun getColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun resolveColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun getDrawableCompat(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

    @JvmStatic
    fun toast(context: Context, textRes: Int) = Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showToast(context: Context, textRes: Int) = toast(context, textRes)

    /** The activity that the context is or wraps, or null. */
    @JvmStatic
    fun toActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun findActivity(context: Context?) = toActivity(context)

    /** The font resource as a typeface (null when it cannot be loaded). */
    @JvmStatic
    fun getFont(context: Context, fontRes: Int): Typeface? = context.getFontCompat(fontRes)
}

/** The font resource as a typeface (null when it cannot be loaded). */
fun Context.getFontCompat(fontRes: Int): Typeface? = ResourcesCompat.getFont(this, fontRes)

/** The activity that the context is or wraps, or null. */
fun Context.toActivitySafe(): Activity? = ContextExt.toActivity(this)
