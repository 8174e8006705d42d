package com.vk.im.ui.components.viewcontrollers.msg_list.stb

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The chat's scroll-to-bottom button: shown while the newest message is out of sight; a tap
 * brings the list to its bottom.
 */
class StbVc(private val button: View, private val list: RecyclerView) {

    init {
        button.visibility = View.GONE
        button.setOnClickListener {
            val count = list.adapter?.itemCount ?: 0
            if (count > 0) list.scrollToPosition(count - 1)
        }
        list.addOnScrollListener(VisibleRangeScrollListener(this))
    }

    fun updateUi() {
        val total = list.adapter?.itemCount ?: 0
        val last = (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        button.visibility = if (total > 0 && last in 0 until total - 1) View.VISIBLE else View.GONE
    }
}
