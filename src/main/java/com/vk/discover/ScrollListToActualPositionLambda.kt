/*
 * Deferred action that scrolls a RecyclerView so the item at the given index sits at its start,
 * assuming a LinearLayoutManager.
 */
package com.vk.discover

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class ScrollListToActualPositionLambda(private val recyclerView: RecyclerView, private val index: Int): ()->Unit {
    override fun invoke() = scrollToIndex()

    fun scrollToIndex() {
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
    }
}
