/*
 * Keeps the last reported first position, last position and item count. onScrolled calls
 * onVisibleRangeChanged only when one of the three differs, so repeated scroll events over the
 * same range are dropped. Layout managers other than LinearLayoutManager are ignored.
 */
package com.vk.im.ui.utils.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/** Tells which items of a linear list are in sight whenever that range (or the item count) changes. */
abstract class OnVisibleRangeChangedScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Starting at -1 makes the first onScrolled always report, since the item count is never -1;
     * an empty list reports (-1, -1, 0) once.
     */
    private var first = -1
    private var last = -1
    private var total = -1

    abstract fun onVisibleRangeChanged(firstVisible: Int, lastVisible: Int, total: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        val total = lm.itemCount
        if (first != this.first || last != this.last || total != this.total) {
            this.first = first
            this.last = last
            this.total = total
            onVisibleRangeChanged(first, last, total)
        }
    }
}
