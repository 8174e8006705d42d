/*
 * Concatenates child adapters by walking them in the order added and subtracting each one's count
 * to turn a merged position into a child position. View types carry the child's index as type
 * index * 1000 plus the child's own type, so onCreateViewHolder can send creation back to the
 * right child. A single shared observer turns any child change into a full refresh of the merged
 * list.
 */
package com.vk.fave.fragments.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.fave.views.FaveEmptyListView

/**
 * The rows of the all-bookmarks list: the rows of its adapters one after another (the faved
 * pages, then the bookmarks); while the last one (the bookmarks) has none, an empty row follows,
 * set up by emptyViewSetup.
 */
class FaveAllMergeAdapter(private val emptyViewSetup: (View) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Display order is the order of addAdapter calls, and only the last adapter decides whether
     * the empty row appears.
     */
    private val adapters = ArrayList<RecyclerView.Adapter<RecyclerView.ViewHolder>>()

    private val observer = ChangeObserver(this)

    @Suppress("UNCHECKED_CAST")
    fun addAdapter(adapter: RecyclerView.Adapter<*>) {
        adapters.add(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        // Without this observer, a child's new data would leave the merged count and positions
        // stale until the next addAdapter call.
        adapter.registerAdapterDataObserver(observer)
        notifyDataSetChanged()
    }

    private fun hasEmptyRow() = adapters.isNotEmpty() && adapters.last().itemCount == 0

    /**
     * Example: a pages adapter with 1 row and a bookmarks adapter with 0 give 1 + 0 + 1 = 2 rows,
     * and position 1 is the empty row.
     */
    override fun getItemCount() = adapters.sumOf { it.itemCount } + if (hasEmptyRow()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        var local = position
        adapters.forEachIndexed { index, adapter ->
            if (local < adapter.itemCount) return index * TYPES + adapter.getItemViewType(local)
            local -= adapter.itemCount
        }
        // Only the empty row runs past every child; -2 stays clear of encoded types built from
        // child types 0 to 999.
        return EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            val view = FaveEmptyListView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return EmptyHolder(view)
        }
        // Decoding example: 1003 goes to child 1 with child type 3. This only works while child
        // types stay within 0 to 999.
        return adapters[viewType / TYPES].onCreateViewHolder(parent, viewType % TYPES)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var local = position
        for (adapter in adapters) {
            // The holder came from this same child, because its view type routed creation here.
            if (local < adapter.itemCount) return adapter.onBindViewHolder(holder, local)
            local -= adapter.itemCount
        }
        emptyViewSetup(holder.itemView)
    }

    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Any change of a merged adapter redraws the whole list. */
    class ChangeObserver(private val merged: FaveAllMergeAdapter) : RecyclerView.AdapterDataObserver() {
        /**
         * A full refresh is used because forwarding ranges would need offsets shifted by every
         * earlier child's count.
         */
        override fun onChanged() = merged.notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChanged()
    }

    private companion object {
        const val TYPES = 1000
        const val EMPTY = -2
    }
}
