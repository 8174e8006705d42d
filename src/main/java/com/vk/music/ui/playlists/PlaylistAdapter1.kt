package com.vk.music.ui.playlists

import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist
import com.vk.music.playlist.modern.MusicPlaylistFragment
import com.vk.music.ui.common.MusicViewHolder

/** A playlist row: its title and, for another owner's playlist, the owner's name; a tap opens the playlist. */
open class PlaylistAdapter1(view: View) : MusicViewHolder<Playlist>(view) {

    init {
        view.setOnClickListener { v -> item?.let { MusicPlaylistFragment.Builder(it).open(v.context) } }
    }

    override fun bind(item: Playlist) {
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.subtitle).text = item.owner?.ownerName()
    }
}
