package com.vk.music.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.vk.imageloader.view.VKImageView

/** A track's or podcast's cover, loaded from its address. */
class ThumbsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {

    fun setThumb(thumb: String?) = load(thumb)

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        hierarchy.roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
    }

    /** Shown while no cover is loaded: the drawable over the colour. */
    fun setPlaceholder(drawableRes: Int, colorRes: Int) {
        hierarchy.setPlaceholderImage(drawableRes)
        hierarchy.setBackgroundImage(ColorDrawable(ContextCompat.getColor(context, colorRes)))
    }
}
