/*
 * A RecyclerView adapter over a mutable list of post display items, each drawn as one text row.
 * setItems replaces the whole list and redraws every row, while updateItems and replaceItem change
 * rows in place and redraw only those positions. Every row uses the same TextHolder, which hides
 * the row's menu view and shows the item's text.
 */
package com.vk.newsfeed.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.posts.PostDisplayItem

/**
 * The rows of a post's display items, each showing its text.
 */
open class PostDisplayItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable: a change made to it directly is not drawn until one of the notify calls
     * runs.
     */
    val items = ArrayList<PostDisplayItem>()

    /**
     * Clears before it adds, so passing this adapter's own items list leaves it empty.
     */
    fun setItems(list: List<PostDisplayItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    /** Each row the filter takes becomes the copier's row for it. */
    fun updateItems(filter: (PostDisplayItem) -> Boolean, copier: (PostDisplayItem) -> PostDisplayItem) {
        for (i in items.indices) {
            if (filter(items[i])) {
                items[i] = copier(items[i])
                // Notified one position at a time, so only the rows the filter took are bound
                // again.
                notifyItemChanged(i)
            }
        }
    }

    fun replaceItem(position: Int, item: PostDisplayItem) {
        items[position] = item
        notifyItemChanged(position)
    }

    /** Draws the row at position again. */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    override fun getItemCount() = items.size

    /**
     * viewType is not used: every row is a TextHolder, which the cast in onBindViewHolder relies
     * on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TextHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as TextHolder).bindItem(items[position])

    private class TextHolder(parent: ViewGroup) : RecyclerHolder<PostDisplayItem>(R.layout.entries_list_row, parent) {
        init {
            itemView.findViewById<View>(R.id.entry_menu).visibility = View.GONE
        }

        override fun bind(item: PostDisplayItem) {
            itemView.findViewById<TextView>(R.id.entry_text).text = item.text
        }
    }
}
