/*
 * Shows one track row in a playlist, with a formatted title, a subtitle and a play/pause icon. The
 * icon comes from the isPlaying callback when bind() runs, so it changes only when the row is
 * bound again. Restricted tracks get disabled text and a half-transparent button. Row taps pass
 * the last bound track to onItemClick.
 */
package com.vk.newsfeed.holders.attachments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vk.dto.music.MusicTrack
import com.vk.music.ui.common.MusicViewHolder
import com.vk.music.utils.MusicTrackFormatter
import com.dalsaza.lite.R

private class AudioPlaylistTrackHolder(view: View, onItemClick: (MusicTrack) -> Unit, private val isPlaying: (MusicTrack)->Boolean) : MusicViewHolder<MusicTrack>(view) {
    private val titleView: TextView = view.findViewById(R.id.title)
    private val subtitleView: TextView = view.findViewById(R.id.subtitle)
    private val playPauseButton: ImageView = view.findViewById(R.id.play_button)

    private var track: MusicTrack? = null

    init {
        // Before the first bind, track is null and a tap does nothing; after that, it reports
        // whichever track was bound most recently.
        view.setOnClickListener { track?.let { onItemClick(it) } }
    }

    override fun bind(item: MusicTrack) {
        track = item

        itemView.visibility = View.VISIBLE

        titleView.text = MusicTrackFormatter.formatTitle(titleView.context, item, R.color.white)
        subtitleView.text = MusicTrackFormatter.formatSubtitle(item)

        if (isPlaying(item)) {
            playPauseButton.setImageResource(R.drawable.ic_song_pause_24)
        } else {
            playPauseButton.setImageResource(R.drawable.ic_song_play_24)
        }

        titleView.isEnabled = !item.isRestricted
        subtitleView.isEnabled = !item.isRestricted

        // The button is dimmed to 0.5 for restricted tracks and set back to full opacity
        // otherwise, because the row may be reused.
        playPauseButton.alpha = if (item.isRestricted) 0.5f else 1f
    }

    fun bindObject(obj: Any?) {
        bind(obj as MusicTrack)
    }
}
