package com.vk.wall

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.fragments.FragmentImpl
import com.vk.wall.replybar.ReplyBarView

/**
 * The base of a comments screen: its list and the reply bar under it.
 */
abstract class BaseCommentsFragment : FragmentImpl() {

    abstract fun getReplyBarView(): ReplyBarView?

    abstract fun getRecyclerView(): RecyclerView?

    /** Whether the row at position is the list's last. */
    fun isBottomPosition(position: Int) = position >= (getRecyclerView()?.adapter?.itemCount ?: 0) - 1

    /** The list left its bottom (away) or came back to it. */
    open fun onScrolledAwayFromBottom(away: Boolean) {}

    /** Scrolls the row at position into view, right above the reply bar. */
    fun scrollToComment(position: Int) {
        val list = getRecyclerView() ?: return
        val root = view ?: return
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(row, position)
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        val manager = list.layoutManager as LinearLayoutManager
        ScrollPositionAction(this, root.height, row.itemView.measuredHeight, list.top, manager, position).invoke()
    }
}
