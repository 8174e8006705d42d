package com.vk.music.sections.types

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.music.ui.playlists.PlaylistAdapter1

/** A playlist of a custom-image section, drawn large. */
class MusicSectionCustomImageBigHolder(parent: ViewGroup) :
    PlaylistAdapter1(LayoutInflater.from(parent.context).inflate(R.layout.music_section_playlist, parent, false))
