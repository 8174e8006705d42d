/*
 * A RecyclerView adapter of playlist rows from layout, which needs title and action views. A row
 * tap goes to clickListener, and the action button goes to action with the button's view;
 * selectionMode hides the button.
 */
package com.vk.music.ui.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist

/** Rows of playlists (layout with a title and an action button, hidden in selection mode). */
class PlaylistAdapter(
    private val clickListener: OnPlaylistClickListener,
    private val action: (View, Playlist) -> Unit,
    private val layout: Int,
    private val selectionMode: Boolean
) : RecyclerView.Adapter<PlaylistAdapter.Holder>() {

    interface OnPlaylistClickListener {
        fun onPlaylistClick(playlist: Playlist)
    }

    private var items: List<Playlist?> = emptyList()

    fun setItems(items: List<Playlist>) {
        // Copied, so later changes to the caller's list do not show until the next setItems.
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    /** Replaces the items that match with item. */
    fun updateItem(match: (Playlist?) -> Boolean, item: Playlist) {
        // Builds a new list in which every playlist the predicate accepts becomes item; when none
        // match, the rows stay as they were, though all are redrawn.
        items = items.map { if (match(it)) item else it }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = 2

    /** The playlist's owner and id. */
    override fun getItemId(position: Int) = items[position]?.let { it.ownerId.toLong() shl 32 or (it.id.toLong() and 0xffffffffL) } ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null entry binds nothing, leaving the row's old content.
        val playlist = items[position] ?: return
        holder.itemView.findViewById<TextView>(R.id.title).text = playlist.title
        // Set on each bind so a recycled row reports the playlist it now shows.
        holder.itemView.setOnClickListener { clickListener.onPlaylistClick(playlist) }
        holder.itemView.findViewById<View>(R.id.action).run {
            visibility = if (selectionMode) View.GONE else View.VISIBLE
            setOnClickListener { action(it, playlist) }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
