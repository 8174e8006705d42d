package com.dalsaza.lite.audio

import android.content.Context
import com.dalsaza.lite.audio.player.Player
import com.dalsaza.lite.audio.player.PlayerConnection
import com.dalsaza.lite.audio.player.PlayerListenerAdapter
import com.dalsaza.lite.audio.player.PlayerState
import com.dalsaza.lite.audio.player.PlayerTrack
import com.dalsaza.lite.audio.player.TrackInfo
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack
import com.vk.music.PlayerRefer
import com.vk.music.a.MusicStatsRefer
import com.dalsaza.lite.audio.player.CacheUtils
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's way to the player: it hands plays on to the player (through a PlayerConnection) and
 * keeps the state, the current track and the track list the player last reported, for its
 * listeners and readers on the main thread.
 */
object AudioFacade {

    /** Hears the player's state and its current track. */
    fun interface Listener {
        fun onStateChanged(state: PlayerState, track: MusicTrack?)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private var state = PlayerState.IDLE
    private var current: MusicTrack? = null
    private var tracks: List<PlayerTrack> = emptyList()
    private val playerListener = FacadePlayerListener()
    private var listened: Player? = null
    private var cacheContext: Context? = null
    private var cacheDir: File? = null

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

    /** Plays tracks from index; playing the current track again pauses or resumes it when toggle is set. */
    @JvmStatic
    fun playList(tracks: List<MusicTrack>, index: Int, refer: MusicStatsRefer, toggle: Boolean) {
        val list = ArrayList(tracks)
        withPlayer { player ->
            val track = list[index]
            val playing = player.currentTrack?.track
            if (toggle && player.state != PlayerState.STOPPED && playing?.ownerId == track.ownerId && playing.id == track.id) {
                player.togglePlayPause()
            } else {
                player.playList(list, index, refer)
            }
        }
    }

    /** Plays one track on its own. */
    @JvmStatic
    fun playTrack(track: MusicTrack, refer: PlayerRefer, toggle: Boolean) = playList(listOf(track), 0, refer, toggle)

    /** Pauses the current track, or plays it again. */
    @JvmStatic
    fun togglePlayPause() = withPlayer { it.togglePlayPause() }

    /** Opens the full-screen player. */
    @JvmStatic
    fun openPlayer(context: Context) {
        com.vk.music.AudioPlayerActivity.open(context)
    }

    /** The player cache's file for the track at contentUri; null when there is no cache directory. */
    @JvmStatic
    @Synchronized
    fun getCacheFile(contentUri: String): File? {
        val context = AppContextHolder.context
        if (cacheContext !== context) {
            cacheContext = context
            cacheDir = CacheUtils.findCacheDirectory(context)
        }
        return cacheDir?.let { File(it.apply { mkdirs() }, UUID.nameUUIDFromBytes(contentUri.toByteArray()).toString()) }
    }

    /** The player's list of tracks. */
    @JvmStatic
    fun getActualTrackList(): List<PlayerTrack> = tracks

    /** Puts list in place of the player's list, keeping the current track. */
    @JvmStatic
    fun updateTrackList(context: Context, list: ArrayList<MusicTrack>) {
        val copy = ArrayList(list)
        withPlayer { it.updateTrackList(copy) }
    }

    private fun withPlayer(action: (Player) -> Unit) {
        PlayerConnection.withPlayer(AppContextHolder.context) { player ->
            if (listened !== player) {
                listened = player
                player.addListener(playerListener)
            }
            action(player)
        }
    }

    private class FacadePlayerListener : PlayerListenerAdapter() {
        override fun onStateChanged(state: PlayerState, trackInfo: TrackInfo) {
            AudioFacade.state = state
            current = trackInfo.track
            listeners.forEach { it.onStateChanged(state, current) }
        }

        override fun onTrackListChanged(list: List<PlayerTrack>) {
            tracks = list
        }
    }
}
