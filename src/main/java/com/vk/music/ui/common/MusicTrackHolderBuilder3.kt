package com.vk.music.ui.common

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.MusicTrack
import com.vk.imageloader.view.VKImageView

/**
 * Builds a row of an item that is (or holds) a track, from the extractor: the layout's image,
 * title and subtitle (artist) views show the track; a tap gives (row, position, item) to onClick.
 */
class MusicTrackHolderBuilder3<T>(private val extractor: (T) -> MusicTrack) {
    private var layout = R.layout.music_track_sheet_header
    private var onClick: ((View, Int, T) -> Unit)? = null

    fun withDefaults() = this

    fun withDefaultStyle() = this

    fun layout(layout: Int) = apply { this.layout = layout }

    /** Compact and full rows are drawn alike. */
    fun compact(compact: Boolean) = this

    fun onClick(onClick: (View, Int, T) -> Unit) = apply { this.onClick = onClick }

    fun build(parent: ViewGroup): MusicViewHolder<T> = Holder(layout, parent, extractor, onClick)

    private class Holder<T>(layout: Int, parent: ViewGroup, private val extractor: (T) -> MusicTrack, onClick: ((View, Int, T) -> Unit)?) :
        MusicViewHolder<T>(layout, parent) {
        init {
            if (onClick != null) itemView.setOnClickListener { v -> item?.let { onClick(v, adapterPosition, it) } }
        }

        override fun bind(item: T) {
            val track = extractor(item)
            itemView.findViewById<TextView>(R.id.title).text = track.title
            itemView.findViewById<TextView>(R.id.subtitle).text = track.artist
            itemView.findViewById<VKImageView>(R.id.image).load(track.thumb())
        }
    }
}
