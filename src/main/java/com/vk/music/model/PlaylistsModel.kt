package com.vk.music.model

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistOwner

/** The paged playlists of an owner under a filter (0 all, 3 the owner's own, 1 albums, 2 added). */
interface PlaylistsModel {

    interface Listener {
        fun onPlaylistsChanged(model: PlaylistsModel)

        /** playlist left the list (unfollowed: another owner's playlist no longer followed; false: deleted). */
        fun onPlaylistRemoved(model: PlaylistsModel, playlist: Playlist, unfollowed: Boolean)

        /** A change of a playlist failed. */
        fun onPlaylistError(model: PlaylistsModel, error: VKApiExecutionException)
    }

    fun isFiltersEnabled(): Boolean
    fun isSelectionMode(): Boolean
    fun hasCustomTitle(): Boolean
    fun getTitle(context: Context): String
    fun isCurrentUser(): Boolean
    fun getOwner(): PlaylistOwner
    fun getFilter(): Int
    fun setFilter(filter: Int)
    fun isHeaderVisible(): Boolean
    fun getPlaylists(): List<Playlist>?
    fun getError(): Throwable?
    fun hasMore(): Boolean
    fun load()
    fun loadMore()
    fun reload()

    /** Deletes the user's playlist (audio.deletePlaylist). */
    fun deletePlaylist(playlist: Playlist)
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)
}
