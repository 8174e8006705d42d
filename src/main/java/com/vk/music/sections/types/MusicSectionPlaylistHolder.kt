/*
 * Playlist row holder for music sections, built on PlaylistAdapter1. create inflates the regular
 * playlist layout and createCompact the compact one, and neither attaches the view to the parent.
 * The private constructor forces callers to go through these two factories. The holder keeps the
 * player refer it receives in a private field.
 */
package com.vk.music.sections.types

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.music.PlayerRefer
import com.vk.music.ui.playlists.PlaylistAdapter1
import com.dalsaza.lite.R

class MusicSectionPlaylistHolder private constructor(view: View) :
    PlaylistAdapter1(view), RefererHolder {

    companion object {
        fun create(parent: ViewGroup): MusicSectionPlaylistHolder {
            return MusicSectionPlaylistHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.music_section_playlist, parent, false)
            )
        }

        fun createCompact(parent: ViewGroup): MusicSectionPlaylistHolder {
            return MusicSectionPlaylistHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.music_section_playlist_compact, parent, false)
            )
        }
    }

    private var refer: PlayerRefer? = null

    /**
     * MusicSectionAdapter calls this before each bind, passing a refer parsed from the section
     * source.
     */
    override fun setRefer(refer: PlayerRefer) {
        this.refer = refer ?: PlayerRefer.DEFAULT
    }
}
