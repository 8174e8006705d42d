package com.vk.music.sections.types

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Section
import com.vk.music.ui.common.MusicViewHolder

/** A notification section: one row, the section's own title. */
class MusicSectionNotification(parent: ViewGroup) : MusicViewHolder<Section>(R.layout.music_section_suggestion, parent) {

    override fun bind(item: Section) {
        (itemView as TextView).text = item.title
    }
}
