package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView

/** A list of music items, each bound to its row. */
abstract class MusicAdapter<T, VH : MusicViewHolder<T>> : RecyclerView.Adapter<VH>() {

    protected val items = ArrayList<T>()

    /** Shows items (none for null) in place of the present ones. */
    fun setItems(list: List<T>?) {
        val copy = list?.toList()
        items.clear()
        if (copy != null) items.addAll(copy)
        notifyDataSetChanged()
    }

    /** The items shown; setting them shows the new list. */
    var values: List<T>
        get() = items
        set(value) = setItems(value)

    operator fun contains(item: T) = items.contains(item)

    fun remove(item: T) {
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun addItems(list: List<T>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position], position)
    }
}
