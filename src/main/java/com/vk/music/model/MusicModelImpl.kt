/*
 * Loads one owner's tracks and playlists together and hands them to its listeners. load zips
 * AudioGet and AudioGetPlaylists, so listeners hear once: after both answers, or at the first
 * failure, in which case the previous lists stay. The constructor starts the first load. It also
 * watches Music's events for tracks removed from the user's music, drops them from tracks and
 * notifies again with no error. onTrackClicked picks the player refer from the owner and plays the
 * whole list from the tapped track.
 */
package com.vk.music.model

import android.content.Context
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.audio.AudioGet
import com.vk.api.audio.AudioGetPlaylists
import com.vk.dto.music.Playlist
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.music.PlayerRefer
import com.vk.music.engine.Music
import com.vk.music.engine.events.TrackChangedEvent

/** The tracks and playlists of the owner ownerId (audio.get, audio.getPlaylists), loaded at once; a tapped track plays the list from it, a track removed from the user's music leaves it. */
class MusicModelImpl(private val ownerId: Int) : MusicModel {
    private val listeners = ArrayList<MusicModel.Listener>()
    private var tracks: List<MusicTrack> = emptyList()
    private var playlists: List<Playlist> = emptyList()
    /**
     * Starts true because the constructor loads at once. loaded() clears it on success, on failure
     * and on a removal event.
     */
    private var loading = true

    init {
        load()
        // A track removed from the user's music leaves the list.
        Music.events.ofType(TrackChangedEvent::class.java).filter { !it.added && it.playlist == null }.subscribe { e ->
            tracks = tracks.filterNot { it.ownerId == e.track.ownerId && it.id == e.track.id }
            loaded(null)
        }
    }

    override fun load() {
        loading = true
        Observable.zip(AudioGet(ownerId).toUiObservable(), AudioGetPlaylists(ownerId).toUiObservable(), BiFunction { t: List<MusicTrack>, p: List<Playlist> -> t to p })
            .subscribe({
                tracks = it.first
                playlists = it.second
                loaded(null)
            }, { loaded(it as? VKApiExecutionException ?: VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "audio.get", it.toString(), null)) })
    }

    private fun loaded(e: VKApiExecutionException?) {
        loading = false
        // Iterates a copy, so a listener may add or remove listeners while it is being told.
        listeners.toList().forEach { it.onModelLoaded(this, e) }
    }

    override fun getTitle(context: Context): String = context.getString(R.string.music_catalog_title)

    override fun getOwnerId() = ownerId

    override fun hasCover() = false

    override fun getCoverUrl(): String? = null

    override fun isLoading() = loading

    override fun getTracks() = tracks

    override fun getPlaylists() = playlists

    override fun addListener(listener: MusicModel.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: MusicModel.Listener) {
        listeners.remove(listener)
    }

    override fun onTrackClicked(track: MusicTrack) {
        // The current user's own music gives MY_MUSIC, other positive ids give USER_MUSIC and the
        // rest give GROUP_MUSIC. For example, ownerId -5 gives GROUP_MUSIC with owner -5.
        val refer = when {
            VKAccountManager.isCurrentUser(ownerId) -> PlayerRefer.MY_MUSIC
            ownerId > 0 -> PlayerRefer.USER_MUSIC.copyWithOwner(ownerId, null)
            else -> PlayerRefer.GROUP_MUSIC.copyWithOwner(ownerId, null)
        }
        // A track not in the list gives indexOf -1, which is coerced to 0, so playback starts at
        // the first track.
        AudioFacade.playList(tracks, tracks.indexOf(track).coerceAtLeast(0), refer, true)
    }
}
