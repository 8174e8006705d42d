package com.vk.music

import android.support.v7.widget.RecyclerView

/**
 * Keeps a music list readable on wide screens: beyond 600dp of width the list keeps 600dp in the
 * middle, with the rest as side padding.
 */
class MusicTabletHelper(private val list: RecyclerView) {

    init {
        update()
    }

    fun update() {
        val metrics = list.resources.displayMetrics
        val width = metrics.widthPixels
        val max = (600 * metrics.density).toInt()
        val side = if (width > max) (width - max) / 2 else 0
        list.setPadding(side, list.paddingTop, side, list.paddingBottom)
    }
}
