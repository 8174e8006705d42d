package com.vk.lists

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * One list made of several adapters shown one after another, in the order they were added; a
 * change in any of them refreshes the whole list.
 */
open class MergedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val adapters = ArrayList<RecyclerView.Adapter<RecyclerView.ViewHolder>>()
    /** The merged view types: each is the index of an (adapter, its own view type) pair here. */
    private val types = ArrayList<Pair<RecyclerView.Adapter<RecyclerView.ViewHolder>, Int>>()
    private val observer = ChangeObserver(this)

    @Suppress("UNCHECKED_CAST")
    fun addAdapter(adapter: RecyclerView.Adapter<*>) {
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        adapters.add(a)
        a.registerAdapterDataObserver(observer)
        notifyDataSetChanged()
    }

    /** Takes every adapter out of the list. */
    fun removeAllAdapters() {
        adapters.forEach { it.unregisterAdapterDataObserver(observer) }
        adapters.clear()
        notifyDataSetChanged()
    }

    fun adapterCount() = adapters.size

    fun adapterAt(index: Int): RecyclerView.Adapter<*> = adapters[index]

    override fun getItemCount() = adapters.sumOf { it.itemCount }

    private fun <R> at(position: Int, block: (RecyclerView.Adapter<RecyclerView.ViewHolder>, Int) -> R): R {
        var local = position
        for (adapter in adapters) {
            if (local < adapter.itemCount) return block(adapter, local)
            local -= adapter.itemCount
        }
        throw IndexOutOfBoundsException("position $position of $itemCount")
    }

    override fun getItemViewType(position: Int) = at(position) { adapter, local ->
        val type = adapter to adapter.getItemViewType(local)
        types.indexOf(type).takeIf { it >= 0 } ?: types.size.also { types.add(type) }
    }

    /** Each row keeps the id its own adapter gives it. */
    override fun getItemId(position: Int) = at(position) { adapter, local -> adapter.getItemId(local) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val (adapter, type) = types[viewType]
        return adapter.onCreateViewHolder(parent, type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        at(position) { adapter, local -> adapter.onBindViewHolder(holder, local) }
    }

    companion object {
        /** The adapters merged in this order. */
        @JvmStatic
        fun of(vararg adapters: RecyclerView.Adapter<*>) = MergedAdapter().apply { adapters.forEach { addAdapter(it) } }
    }

    private class ChangeObserver(private val merged: MergedAdapter) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = merged.notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = merged.notifyDataSetChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = merged.notifyDataSetChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = merged.notifyDataSetChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = merged.notifyDataSetChanged()
    }
}
