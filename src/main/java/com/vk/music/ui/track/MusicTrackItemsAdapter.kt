/*
 * Track rows built through Builder. Each row binds the title and artist, and it is marked
 * activated while the player plays its track. A row tap goes to both the item and row listeners,
 * and a menu tap goes to the menu listener; listeners left unset are skipped.
 */
package com.vk.music.ui.track

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.PlayerState
import com.vk.dto.music.MusicTrack
import com.vk.music.model.PlayerModel
import com.vk.music.ui.common.MusicAdapter
import com.vk.music.ui.common.MusicViewHolder

/**
 * Rows of tracks: title, artist and a menu button; a tap on a row or on its menu goes to the
 * builder's listeners, and the row of the track that plays is marked.
 */
class MusicTrackItemsAdapter private constructor(
    private val layout: Int,
    private val itemClick: OnItemClickListener?,
    private val menuClick: ((View, MusicTrack) -> Unit)?,
    private val rowClick: ((View, MusicTrack) -> Unit)? = null
) : MusicAdapter<MusicTrack, MusicViewHolder<MusicTrack>>() {

    fun interface OnItemClickListener {
        fun onItemClick(track: MusicTrack)
    }

    /**
     * Collects the layout and listeners; each setter returns the builder so calls chain, and build
     * takes them as they stand at that moment.
     */
    class Builder(private val playerModel: PlayerModel) {
        /**
         * Used unless layout is called; any layout must contain title, artist and audio_menu
         * views, which the holder looks up.
         */
        private var layout = R.layout.music_track_holder
        private var itemClick: OnItemClickListener? = null
        private var menuClick: ((View, MusicTrack) -> Unit)? = null
        private var rowClick: ((View, MusicTrack) -> Unit)? = null

        fun layout(layout: Int) = apply { this.layout = layout }

        fun onItemClick(listener: OnItemClickListener) = apply { itemClick = listener }

        fun onMenuClick(listener: (View, MusicTrack) -> Unit) = apply { menuClick = listener }

        /** A tap on a row, with the row's view. */
        fun onClick(listener: (View, MusicTrack) -> Unit) = apply { rowClick = listener }

        fun build() = MusicTrackItemsAdapter(layout, itemClick, menuClick, rowClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder<MusicTrack> =
        TrackHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false), this)

    class TrackHolder(view: View, private val adapter: MusicTrackItemsAdapter) : MusicViewHolder<MusicTrack>(view) {
        private val title: TextView = view.findViewById(R.id.title)
        private val artist: TextView = view.findViewById(R.id.artist)
        // The bound track; taps before the first bind find it null and do nothing.
        private var track: MusicTrack? = null

        init {
            view.setOnClickListener { v ->
                track?.let {
                    // The item listener is told first, then the row listener with the row's view.
                    adapter.itemClick?.onItemClick(it)
                    adapter.rowClick?.invoke(v, it)
                }
            }
            view.findViewById<View>(R.id.audio_menu).setOnClickListener { v -> track?.let { adapter.menuClick?.invoke(v, it) } }
        }

        override fun bind(item: MusicTrack) {
            track = item
            title.text = item.title
            artist.text = item.artist
            // Run on every bind so a recycled row does not keep the mark of the track it showed
            // before.
            updatePlayState()
        }

        override fun updatePlayState() {
            val current = AudioFacade.getCurrentTrack()
            // Matches by owner and id, not by object identity; a paused or stopped player marks no
            // row.
            itemView.isActivated = AudioFacade.getPlayerState() == PlayerState.PLAYING &&
                current?.ownerId == track?.ownerId && current?.id == track?.id
        }
    }
}
