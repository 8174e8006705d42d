/*
 * Tracks whether the list is scrolled to its bottom and tells the fragment only when that state
 * flips, passing true when the list has just left the bottom.
 */
package com.vk.wall

import android.widget.AbsListView

/**
 * Listener for scroll wall
 */
class ScrollListener(private val fragment: BaseCommentsFragment) : AbsListView.OnScrollListener {

    private var atBottom = false

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onScroll(
        view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
        totalItemCount: Int
    ) {
        val wasAtBottom = atBottom
        // Bottom when the fragment says so or the visible range reaches one short of the end, e.g.
        // first 10 plus 5 visible gives 15 >= 16 - 1.
        atBottom =
            fragment.isBottomPosition(firstVisibleItem) || firstVisibleItem + visibleItemCount >= totalItemCount - 1

        if (wasAtBottom != atBottom) {
            fragment.onScrolledAwayFromBottom(!atBottom)
        }
    }
}
