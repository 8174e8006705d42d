/*
 * Creates header rows for album parts: each holder is a bare TextView, and bind passes the item as
 * the format argument of R.string.music_playlist_part.
 */
package com.vk.music.playlist.modern

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.music.ui.common.MusicViewHolder

/** The header row of an album part: "Part N". */
object NumberPartAdapterFunction : (ViewGroup) -> MusicViewHolder<String> {
    override fun invoke(parent: ViewGroup): MusicViewHolder<String> = PartHolder(TextView(parent.context))

    private class PartHolder(private val text: TextView) : MusicViewHolder<String>(text) {
        override fun bind(item: String) {
            text.text = text.context.getString(R.string.music_playlist_part, item)
        }
    }
}
