package com.vk.music.sections.types

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Artist
import com.vk.music.fragment.MusicFragment
import com.vk.music.sections.MusicSectionsModel
import com.vk.music.ui.common.MusicViewHolder

/** A row of an artists section: the artist's name; a tap opens the artist's page. */
class MusicSectionArtistHolder(parent: ViewGroup, model: MusicSectionsModel, adapter: MusicSectionAdapter) :
    MusicViewHolder<Artist>(R.layout.music_section_suggestion, parent) {

    init {
        itemView.setOnClickListener { v -> item?.let { MusicFragment.Builder().artistId(it.id).open(v.context) } }
    }

    override fun bind(item: Artist) {
        (itemView as TextView).text = item.name
    }
}
