/*
 * Bridges AudioFacade to screen listeners. It registers itself with AudioFacade when the first
 * listener arrives and unregisters when the last one leaves. play hands the list to AudioFacade,
 * and each state report is turned into a sequence of listener calls.
 */
package com.vk.music.model

import android.os.Bundle
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.audio.player.PlayerState
import com.vk.dto.music.MusicTrack
import com.vk.music.a.MusicStatsRefer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The player model over [AudioFacade]: it hands plays on and turns the player's state reports into
 * state and track changes for its listeners while it has any.
 */
class PlayerModelImpl : PlayerModel, AudioFacade.Listener {

    private val listeners = CopyOnWriteArrayList<PlayerModel.Listener>()
    private var lastTrack: MusicTrack? = null

    override fun addListener(listener: PlayerModel.Listener) {
        // Checked before adding, so only the first listener registers this model. addIfAbsent
        // ignores a listener added twice.
        if (listeners.isEmpty()) AudioFacade.addListener(this, false)
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: PlayerModel.Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) AudioFacade.removeListener(this)
    }

    override fun play(track: MusicTrack, tracks: List<MusicTrack>, refer: MusicStatsRefer) {
        val index = tracks.indexOf(track)
        if (index < 0) AudioFacade.playList(listOf(track), 0, refer, true)
        else AudioFacade.playList(tracks, index, refer, true)
    }

    override fun activate() {}

    override fun deactivate() {}

    override fun restoreState(bundle: Bundle) {}

    override fun saveState() = Bundle()

    override fun onStateChanged(state: PlayerState, track: MusicTrack?) {
        // Compares identity: the same track object reported again is no change, while an equal but
        // new object counts as one.
        val trackChanged = track !== lastTrack
        lastTrack = track
        listeners.forEach {
            it.onStateChanged(this)
            if (trackChanged) it.onTrackChanged(this)
            it.onModelSync(this)
            // Runs only on a track change. A null track gives onModelReset, and any other track
            // gives onModelRefresh.
            if (trackChanged) if (track == null) it.onModelReset(this) else it.onModelRefresh(this)
        }
    }
}
