package com.vk.lists

import android.support.v7.widget.RecyclerView

/**
 * Hands a RecyclerView's scrolls to a scroll detector as item positions (count, first and last
 * visible).
 */
class PagingOnScrollListenerWrapper(private val detector: RecyclerViewScrollDetector) : RecyclerView.OnScrollListener() {

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        detector.onScrolled(view.adapter?.itemCount ?: 0, RecyclerViewUtil.getFirstVisiblePosition(view),
            RecyclerViewUtil.getLastVisiblePosition(view), dx, dy)
    }

    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        detector.onScrollStateChanged(newState)
    }
}
