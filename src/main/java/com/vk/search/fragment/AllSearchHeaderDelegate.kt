/*
 * Header delegate that places one header above the recent profiles list row, showing a friends
 * title and a clear label. Both strings are resolved once, at construction. The clear action from
 * the adapter is handed to every holder it creates.
 */
package com.vk.search.fragment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.common.recycler.RecyclerItem
import com.vk.lists.HeaderAdapter
import com.vk.search.adapter.BaseSearchAdapter
import com.vk.search.holder.SearchAllListHeaderHolder
import com.dalsaza.lite.R

class AllSearchHeaderDelegate(ctx: Context, private val clearAction: () -> Unit)
    : HeaderAdapter.HeaderDelegate<RecyclerItem> {

    private val title: String = ctx.getString(R.string.friends)
    private val clearText: String = ctx.getString(R.string.clear)

    /**
     * Headers never appear between items or after them; only showHeaderBefore can return true.
     */
    override fun showHeaderBetween(item: RecyclerItem?, item1: RecyclerItem?, position: Int, counts: Int): Boolean {
        return false
    }

    override fun showHeaderBefore(item: RecyclerItem?): Boolean {
        return item?.viewType == BaseSearchAdapter.TYPE_PROFILE_LIST
    }

    override fun getHeaderViewType(): Int {
        // 3 does not collide with BaseSearchAdapter's item types 0, 1, 4 and 5.
        return 3
    }

    override fun showHeaderAfter(item: RecyclerItem?): Boolean {
        return false
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(parent)
    }

    fun createHolder(parent: ViewGroup): SearchAllListHeaderHolder {
        return SearchAllListHeaderHolder(parent, clearAction)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast assumes the holder came from createViewHolder for this header view type.
        val h: SearchAllListHeaderHolder = holder as SearchAllListHeaderHolder
        h.bind(title, clearText)
    }

}
