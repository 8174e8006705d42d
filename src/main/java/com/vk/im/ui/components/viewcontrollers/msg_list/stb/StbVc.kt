package com.vk.im.ui.components.viewcontrollers.msg_list.stb

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The chat's scroll-to-bottom button: shown while the newest message is out of sight; a tap
 * brings the list to its bottom (from far up it first jumps to 8 messages above it).
 */
class StbVc(private val button: View, private val list: RecyclerView) {

    init {
        button.visibility = View.GONE
        button.setOnClickListener { scrollToBottom() }
        list.addOnScrollListener(VisibleRangeScrollListener(this))
    }

    fun updateUi() {
        val total = list.adapter?.itemCount ?: 0
        val last = (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        button.visibility = if (total > 0 && last in 0 until total - 1) View.VISIBLE else View.GONE
    }

    private fun scrollToBottom() {
        val count = list.adapter?.itemCount ?: 0
        if (count == 0) return
        val near = ScrollUpOffsetFunction(this)((count - 1).toLong()).toInt()
        if ((list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() < near) list.scrollToPosition(near)
        list.smoothScrollToPosition(count - 1)
    }

    /** The position [gap] above [position], not above the first. */
    fun calculateTopOffset(position: Long, gap: Long): Long = maxOf(0L, position - gap)
}
