/*
 * Draws a single TextView row with the fixed empty-list string, shown when the user's own playlist
 * has no tracks; the bound playlist's fields are not read, so the text never changes.
 */
package com.vk.music.playlist.modern.holders

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist
import com.vk.music.a.MusicStatsRefer
import com.vk.music.playlist.modern.adapters.MusicPlaylistScreenAdapter
import com.vk.music.ui.common.MusicViewHolder

/** The user's own playlist has no tracks yet. */
class MusicPlaylistEmptyOwnPlaylistHolder(parent: ViewGroup, refer: MusicStatsRefer, adapter: MusicPlaylistScreenAdapter) :
    MusicViewHolder<Playlist>(TextView(parent.context)) {

    override fun bind(item: Playlist) {
        (itemView as TextView).setText(R.string.music_list_empty)
    }
}
