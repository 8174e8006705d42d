package com.vk.music.model

import com.vk.dto.music.MusicTrack
import com.vk.music.a.MusicStatsRefer
import com.vk.music.engine.ActiveModel

/**
 * A screen's view of the player: it plays tracks and tells its listeners when the player's state,
 * track or list changes.
 */
interface PlayerModel : ActiveModel {

    interface Listener {
        fun onStateChanged(model: PlayerModel)
        fun onTrackChanged(model: PlayerModel)
        fun onPlaylistChanged(model: PlayerModel)

        /** The player's state changed. */
        fun onModelSync(model: PlayerModel) {}

        /** Another track is playing. */
        fun onModelRefresh(model: PlayerModel) {}

        /** Nothing is playing any more. */
        fun onModelReset(model: PlayerModel) {}

        /** Listens to nothing, so that subclasses override only what they need. */
        open class Adapter : Listener {
            override fun onStateChanged(model: PlayerModel) {}
            override fun onTrackChanged(model: PlayerModel) {}
            override fun onPlaylistChanged(model: PlayerModel) {}
        }
    }

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    /** Plays track, with tracks as the list that follows (the track alone if it isn't in it). */
    fun play(track: MusicTrack, tracks: List<MusicTrack>, refer: MusicStatsRefer)
}
