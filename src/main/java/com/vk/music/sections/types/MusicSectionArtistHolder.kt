package com.vk.music.sections.types

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.MusicTrack
import com.vk.music.sections.MusicSectionsModel
import com.vk.music.ui.common.MusicViewHolder

/** A row of an artists section: the artist of one of its tracks. */
class MusicSectionArtistHolder(parent: ViewGroup, model: MusicSectionsModel, adapter: MusicSectionAdapter) :
    MusicViewHolder<MusicTrack>(R.layout.music_section_suggestion, parent) {

    override fun bind(item: MusicTrack) {
        (itemView as TextView).text = item.artist
    }
}
