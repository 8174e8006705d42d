package com.vk.music.playlist.modern

import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist

/** The playlist screen: a presenter that loads the playlist's tracks and a view that draws its state. */
interface MusicPlaylistContract {

    interface PlaylistViewControl {
        /** Draws the presenter's present state. */
        fun updateState()
    }

    interface PlaylistContractPresenter {
        val playlistViewControl: PlaylistViewControl
        val playlist: Playlist
        val tracks: List<MusicTrack>
        val displayingType: PlaylistDisplayingType
        val error: String?

        /** Loads the tracks again. */
        fun load()
    }
}
