/*
 * Setting items replaces the whole list and redraws every row. Each delegate's SparseArray key is
 * also its view type, so onCreateViewHolder finds the delegate by the number getItemViewType
 * returned.
 */
package com.vk.im.ui.views.a

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.ViewGroup

/** A list of items, each drawn by the first delegate (by view type key) that is for it. */
open class DelegationAdapter : RecyclerView.Adapter<ListItemViewHolder<ListItem>>() {
    val delegates = SparseArray<ViewTypeDelegate<ListItem>>()
    var items: List<ListItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Delegates are scanned in ascending key order, so when two accept an item the lower key
        // wins; if none accepts it, this throws.
        for (i in 0 until delegates.size()) {
            if (delegates.valueAt(i).isForViewType(items[position])) return delegates.keyAt(i)
        }
        throw IllegalStateException("No delegate for ${items[position]}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: ListItemViewHolder<ListItem>, position: Int) = holder.bind(items[position])
}
