/*
 * Backs a popup menu list whose items can be replaced, removed or checked by id. Bulk replacement
 * refreshes the whole list, while single-item changes send per-position notifications so only that
 * row updates.
 */
package com.vk.newsfeed.posting.popup

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.core.util.ItemClickListener

class PopupMenuAdapter(private val itemClickListener: ItemClickListener<PopupMenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: ArrayList<PopupMenuItem> = arrayListOf()

    /**
     * There is only one view type, so each row gets a PopupMenuItemHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PopupMenuItemHolder(parent, itemClickListener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is PopupMenuItemHolder) holder.bind(items[position])
    }

    fun replaceItems(newItems: List<PopupMenuItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun removeItem(id: Int) {
        // Only the first item with this id is affected, and an unknown id does nothing.
        val idx = items.indexOfFirst { it.id == id }
        if (idx == -1) return
        items.removeAt(idx)
        notifyItemRemoved(idx)
    }

    fun setItemChecked(id: Int, checked: Boolean) {
        val idx = items.indexOfFirst { it.id == id }
        if (idx == -1) return
        // The item is changed in place, so the same object held by the caller sees the new state.
        items[idx].isChecked = checked
        notifyItemChanged(idx)
    }

    override fun getItemCount(): Int = items.size
}
