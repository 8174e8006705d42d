/*
 * Supplies zero or one title row for a list of queries: one row while state is non-null, none
 * while it is null.
 */
package com.vk.music.ui.search.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R

/**
 * The title row of a list of queries, shown while state is not null: "Recent searches" with Clear
 * when it has a clear listener, else "Suggested".
 */
class MusicSearchSuggestionsHeaderAdapter(private val clear: View.OnClickListener? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var state: Any? = null
        set(value) {
            // Only a switch between null and non-null changes the row count, so swapping one
            // non-null state for another redraws nothing.
            val changed = (field == null) != (value == null)
            field = value
            if (changed) notifyDataSetChanged()
        }

    override fun getItemCount() = if (state != null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.music_search_suggestions_header, parent, false)
        // The title and the Clear button are fixed when the row is created, from whether a clear
        // listener was given.
        view.findViewById<TextView>(R.id.title).setText(if (clear != null) R.string.music_search_recent else R.string.music_search_suggested)
        view.findViewById<View>(R.id.music_search_clear).apply {
            visibility = if (clear != null) View.VISIBLE else View.GONE
            setOnClickListener(clear)
        }
        return Holder(view)
    }

    /**
     * Nothing to bind, because the row's content never changes after creation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    private class Holder(view: View) : RecyclerView.ViewHolder(view)
}
