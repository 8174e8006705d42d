package com.vk.music.ui.playlists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist
import com.vk.music.ui.common.MusicAdapter
import com.vk.music.ui.common.MusicViewHolder

/**
 * Playlist rows of layout (its title and subtitle views): the title and, with showOwner, the
 * owner's name; a tap goes to onClick, a long tap to onLongClick.
 */
class PlaylistAdapter(
    private val onClick: (View, Playlist) -> Unit,
    private val onLongClick: (View, Playlist) -> Unit,
    private val layout: Int,
    private val showOwner: Boolean
) : MusicAdapter<Playlist, MusicViewHolder<Playlist>>() {

    /** The playlist's owner and id. */
    override fun getItemId(position: Int) = items[position].let { it.ownerId.toLong() shl 32 or (it.id.toLong() and 0xffffffffL) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder<Playlist> =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    private inner class Holder(view: View) : MusicViewHolder<Playlist>(view) {
        init {
            view.setOnClickListener { v -> item?.let { onClick(v, it) } }
            view.setOnLongClickListener { v -> item?.let { onLongClick(v, it) } != null }
        }

        override fun bind(item: Playlist) {
            itemView.findViewById<TextView>(R.id.title).text = item.title
            itemView.findViewById<TextView>(R.id.subtitle).text = if (showOwner) item.owner?.ownerName() else null
        }
    }
}
