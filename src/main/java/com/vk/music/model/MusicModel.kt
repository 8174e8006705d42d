package com.vk.music.model

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist

/** The music of one owner, as a screen shows it: title, owner, cover and the tracks once loaded. */
interface MusicModel {

    /** Hears the end of a load: the model, or the server's error. */
    fun interface Listener {
        fun onModelLoaded(model: MusicModel?, e: VKApiExecutionException?)
    }

    fun getTitle(context: Context): String?

    fun getOwnerId(): Int

    fun hasCover(): Boolean

    fun getCoverUrl(): String?

    fun isLoading(): Boolean

    fun getTracks(): List<MusicTrack>

    fun getPlaylists(): List<Playlist>

    /** Loads the tracks and playlists anew; the listeners hear its end. */
    fun load()

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    /** Plays the list from track. */
    fun onTrackClicked(track: MusicTrack)
}
