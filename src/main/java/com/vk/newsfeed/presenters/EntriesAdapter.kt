package com.vk.newsfeed.presenters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.posts.PostDisplayItem

/**
 * The rows of an entries list: each display item's text; the first row of each entry carries the
 * button that opens the entry's menu.
 */
class EntriesAdapter(private val presenter: EntriesListPresenter) : RecyclerView.Adapter<EntriesAdapter.RowHolder>() {

    var items: List<PostDisplayItem> = emptyList()
        private set

    fun rebuild() {
        items = presenter.buildRows()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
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
}
