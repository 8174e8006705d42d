package com.vk.music.view

import android.content.Context
import android.util.AttributeSet
import com.vk.imageloader.view.VKImageView

/** A track's or podcast's cover, loaded from its address. */
class ThumbsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {

    fun setThumb(thumb: String?) = load(thumb)
}
