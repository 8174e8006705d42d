/*
 * Bundles a playlist with display flags for one screen update; its string form leaves out the
 * playlist and lists only the type and flags.
 */
package com.vk.music.playlist.modern

import com.vk.dto.music.Playlist

data class PlaylistScreenUiConfig(
    val playlist: Playlist,
    val displayingType: PlaylistDisplayingType,
    val isLoadingCompleted: Boolean,
    val isRefreshImage: Boolean,
    val isButtonsSyncRequired: Boolean,
    val isOrientationUpdate: Boolean
) {
    override fun toString(): String {
        return "$displayingType isLoadingCompleted=$isLoadingCompleted isRefreshImage=$isRefreshImage" +
            " isButtonsSyncRequired=$isButtonsSyncRequired isOrientationUpdate=$isOrientationUpdate"
    }
}
