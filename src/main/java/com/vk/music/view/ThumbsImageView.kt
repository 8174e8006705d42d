package com.vk.music.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A track's cover. Covers are not fetched in this build: the view shows its placeholder and keeps
 * the cover's address as its content description.
 */
class ThumbsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    fun setThumb(thumb: String?) {
        contentDescription = thumb
    }
}
