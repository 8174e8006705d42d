package com.vk.newsfeed.presenters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.newsfeed.holders.TagConfirmationHolder

/**
 * The rows of an entries list: each display item's text; the first row of each entry carries the
 * button that opens the entry's menu. A photo tag row (TAG_CONFIRMATION) is a TagConfirmationHolder,
 * whose confirm or remove takes its entry out of the list.
 */
class EntriesAdapter(private val presenter: EntriesListPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<PostDisplayItem> = emptyList()
        private set

    fun rebuild() {
        items = presenter.buildRows()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position].viewType == TAG_CONFIRMATION) TAG_CONFIRMATION else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TAG_CONFIRMATION) TagConfirmationHolder(parent) else RowHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TagConfirmationHolder) {
            val entry = items[position].entry
            holder.setRemoveCallback(Runnable { presenter.removeEntry(entry) })
            holder.bindDisplayItem(items[position])
            return
        }
        holder as RowHolder
        holder.first = position == 0 || items[position - 1].entry !== items[position].entry
        holder.bindItem(items[position])
    }

    inner class RowHolder(parent: ViewGroup) : RecyclerHolder<PostDisplayItem>(R.layout.entries_list_row, parent) {
        private val textView: TextView = itemView.findViewById(R.id.entry_text)
        private val menuView: View = itemView.findViewById(R.id.entry_menu)
        var first = false

        init {
            menuView.setOnClickListener { v -> item?.let { presenter.showEntryMenu(v, it.entry) } }
        }

        override fun bind(item: PostDisplayItem) {
            textView.text = item.text
            menuView.visibility = if (first) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /** The view type of a row of a photo tag waiting for confirmation. */
        const val TAG_CONFIRMATION = 1001
    }
}
