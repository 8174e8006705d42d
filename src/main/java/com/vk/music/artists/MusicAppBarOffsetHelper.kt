package com.vk.music.artists

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.view.View

/**
 * Swaps toolbars as an app bar scrolls away: over its last offset pixels the first view (the
 * header's toolbar) fades out and the others (the collapsed page's toolbar) fade in; a view faded
 * out is hidden, so it takes no taps.
 */
class MusicAppBarOffsetHelper(context: Context, private val offset: Int, private val views: List<View>) :
    AppBarLayout.OnOffsetChangedListener {

    fun attach(appBar: AppBarLayout) = appBar.addOnOffsetChangedListener(this)

    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        val left = appBar.totalScrollRange + verticalOffset
        val shown = 1f - (left.toFloat() / offset.coerceAtLeast(1)).coerceIn(0f, 1f)
        views.forEachIndexed { i, v ->
            v.alpha = if (i == 0) 1f - shown else shown
            v.visibility = if (v.alpha > 0f) View.VISIBLE else View.INVISIBLE
        }
    }
}
