package com.dalsaza.lite.audio

import android.content.Context
import com.dalsaza.lite.audio.player.PlayerState
import com.dalsaza.lite.audio.player.PlayerTrack
import com.vk.dto.music.MusicTrack
import com.vk.music.PlayerRefer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the app's audio player service (the media player engine is not part of this
 * build): it keeps the track list, the current track and the state that playing would set, and
 * tells its listeners; no sound is played.
 */
object AudioFacade {

    /** Hears the player's state and its current track. */
    fun interface Listener {
        fun onStateChanged(state: PlayerState, track: MusicTrack?)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private var state = PlayerState.IDLE
    private var current: MusicTrack? = null
    private var tracks: List<MusicTrack> = emptyList()
    private var refer: PlayerRefer? = null

    @JvmStatic
    fun getPlayerState() = state

    @JvmStatic
    fun getCurrentTrack() = current

    /** With notify, the listener hears the present state at once. */
    @JvmStatic
    fun addListener(listener: Listener, notify: Boolean) {
        listeners.addIfAbsent(listener)
        if (notify) listener.onStateChanged(state, current)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Plays tracks from index; playing the current track again pauses it when toggle is set. */
    @JvmStatic
    fun playList(tracks: List<MusicTrack>, index: Int, refer: PlayerRefer, toggle: Boolean) {
        val track = tracks[index]
        state = if (toggle && state == PlayerState.PLAYING && current?.ownerId == track.ownerId && current?.id == track.id) {
            PlayerState.PAUSED
        } else {
            PlayerState.PLAYING
        }
        this.tracks = ArrayList(tracks)
        this.refer = refer
        current = track
        listeners.forEach { it.onStateChanged(state, current) }
    }

    /** Plays one track on its own. */
    @JvmStatic
    fun playTrack(track: MusicTrack, refer: PlayerRefer, toggle: Boolean) = playList(listOf(track), 0, refer, toggle)

    /** The player has no screen of its own in this build: the current track shows as a toast. */
    @JvmStatic
    fun openPlayer(context: Context) {
        current?.let { com.vk.core.util.ToastUtils.show(it.title) }
    }

    /** The player's list of tracks. */
    @JvmStatic
    fun getActualTrackList(): List<PlayerTrack> = tracks.map { PlayerTrack(it) }

    /** Puts list in place of the player's list, keeping the current track. */
    @JvmStatic
    fun updateTrackList(context: Context, list: ArrayList<MusicTrack>) {
        tracks = ArrayList(list)
    }
}
