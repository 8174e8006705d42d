/*
 * Shows a list of query strings as text rows and hands the tapped row's query to onClick.
 */
package com.vk.music.ui.search.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R

/** Rows of queries; a tap on one gives its query to onClick. */
class SearchSuggestionsAdapter(private val onClick: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<String> = emptyList()

    /** Shows these queries; null shows none. */
    fun setItems(items: List<String>?) {
        // Null shows an empty list; a non-null list is kept as given, not copied.
        this.items = items.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.music_section_suggestion, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val query = items[position]
        (holder.itemView as TextView).text = query
        // Set on every bind so a recycled row reports the query it now shows.
        holder.itemView.setOnClickListener { onClick(query) }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)
}
