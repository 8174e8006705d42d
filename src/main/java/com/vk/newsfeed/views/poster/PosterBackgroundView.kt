package com.vk.newsfeed.views.poster

import android.content.Context
import android.view.View
import com.vk.newsfeed.posting.dto.PosterBackground

/**
 * One poster background page: its colour (pictures are not fetched: the colour stands for them).
 */
class PosterBackgroundView(context: Context) : View(context) {
    var posterBackground: PosterBackground? = null
        private set

    fun bind(background: PosterBackground) {
        posterBackground = background
        setBackgroundColor(background.color)
    }

    /** Moves the page by (dx, dy) pixels from its place (the parallax of a tilted device). */
    fun offset(dx: Float, dy: Float) {
        translationX = dx
        translationY = dy
    }
}
