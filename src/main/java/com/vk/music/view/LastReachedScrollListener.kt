package com.vk.music.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Tells its listener when a scroll brings the list's last rows into view: when the last visible
 * row is within threshold rows of the end.
 */
class LastReachedScrollListener(private val layoutManager: LinearLayoutManager, private val threshold: Int) :
    RecyclerView.OnScrollListener() {

    interface LastReachedListener {
        fun onLastReached()
    }

    private var listener: LastReachedListener? = null

    fun setListener(listener: LastReachedListener?) = setOnLastReachedListener(listener)

    fun setOnLastReachedListener(listener: LastReachedListener?) {
        this.listener = listener
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1 - threshold) {
            listener?.onLastReached()
        }
    }
}
