package com.vk.music.playlist

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink

/** One playlist on its screen; following it adds it to the user's music. */
interface PlaylistModel {

    interface Listener {
        /** The link to the user's copy of the followed playlist, or null with the error. */
        fun onPlaylistLinkResult(link: PlaylistLink?, error: VKApiExecutionException?)
    }

    val playlist: Playlist

    fun follow()
}
