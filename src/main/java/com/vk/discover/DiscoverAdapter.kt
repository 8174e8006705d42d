/*
 * Supplies a RecyclerView with a header row at position 0 followed by the discover items, so each
 * item's adapter position is its index in items plus one. setItems replaces the list without
 * notifying, so its caller must follow with notifyChanged; addItems appends and announces only the
 * inserted range. Both pass their input through DiscoverLayoutParams.layoutItems first, and
 * SpanSizes reads each laid-out item's spanWidth for the two-column grid. Story templates get
 * their own holder type, and any other item becomes a padded text row that opens the item through
 * the fragment on tap.
 */
package com.vk.discover

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.util.Screen
import com.vk.dto.discover.DiscoverItem
import com.vk.stories.holders.StoriesItemHolder2

/**
 * The discover screen's rows: the gateways header, then the items in two columns. Pairs of media
 * posts take one column each (DiscoverLayoutParams); the other items take both.
 */
class DiscoverAdapter(private val fragment: DiscoverFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<DiscoverItem>()

    val spanSizeLookup = SpanSizes()

    fun setItems(list: List<DiscoverItem>) {
        items.clear()
        items.addAll(layout(list))
    }

    fun notifyChanged() = notifyDataSetChanged()

    fun addItems(page: List<DiscoverItem>) {
        val laid = layout(page)
        items.addAll(laid)
        // The header shifts the start by one: with 4 items held and 3 appended, size becomes 7 and
        // the range starts at 7 + 1 - 3 = 5, covering positions 5 to 7.
        notifyItemRangeInserted(items.size + 1 - laid.size, laid.size)
    }

    private fun layout(list: List<DiscoverItem>) = DiscoverLayoutParams.layoutItems(VKList<DiscoverItem>().apply { addAll(list) })

    /**
     * The extra row is the header, so an empty list still shows one row.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = when {
        position == 0 -> HEADER
        // STORIES and LAZY_STORIES share one view type, so both are bound by StoriesItemHolder2.
        items[position - 1].template.let { it == DiscoverItem.Template.STORIES || it == DiscoverItem.Template.LAZY_STORIES } -> STORIES
        else -> ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            HEADER -> GatewayHeaderHolder(parent, fragment)
            STORIES -> StoriesItemHolder2(parent)
            else -> ItemHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header is told only whether any item exists; every other holder is cast to
        // RecyclerHolder<DiscoverItem>, so a new view type's holder must extend it.
        if (holder is GatewayHeaderHolder) holder.bindItem(items.isNotEmpty())
        else (holder as RecyclerHolder<DiscoverItem>).bindItem(items[position - 1])
    }

    /** The header and the list's footer take both columns. */
    inner class SpanSizes : GridLayoutManager.SpanSizeLookup() {
        /**
         * With 5 items, positions 1 to 5 take their item's spanWidth, while 0 and 6 and beyond
         * take both columns.
         */
        override fun getSpanSize(position: Int) =
            if (position == 0 || position > items.size) 2 else items[position - 1].layoutParams.spanWidth
    }

    inner class ItemHolder(parent: ViewGroup) : RecyclerHolder<DiscoverItem>(TextView(parent.context)), View.OnClickListener {
        init {
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12))
            itemView.setOnClickListener(this)
        }

        override fun bind(item: DiscoverItem) {
            (itemView as TextView).text = item.title ?: item.text
        }

        override fun onClick(v: View) {
            // A tap before the holder has an item does nothing.
            item?.let { fragment.openItem(it) }
        }
    }

    companion object {
        const val HEADER = 0
        const val ITEM = 1
        const val STORIES = 2
    }
}
