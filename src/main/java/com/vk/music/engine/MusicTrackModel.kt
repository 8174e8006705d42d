package com.vk.music.engine

import android.content.Context
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.a.MusicStatsRefer

/** The model of the actions on one track. */
interface MusicTrackModel {

    /** Hears the outcome of the track actions. */
    interface Callback {
        /** The track was added to (added) or removed from the user's music or playlist; error is set on failure. */
        fun onTrackChanged(model: MusicTrackModel, track: MusicTrack, added: Boolean, playlist: Playlist?, error: String?)
    }

    /** The track acted on last. */
    fun getTrack(): MusicTrack?

    /** Downloads the track's file and saves the track on the device. */
    fun download(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer)

    fun canDownload(musicTrack: MusicTrack?): Boolean

    fun isDownloaded(musicTrack: MusicTrack): Boolean

    fun canAdd(musicTrack: MusicTrack?): Boolean

    fun canRemove(musicTrack: MusicTrack?): Boolean

    fun isRecommendable(musicTrack: MusicTrack?): Boolean

    /** Adds the track to the user's music (audio.add). */
    fun add(musicTrack: MusicTrack, refer: MusicStatsRefer)

    /** Removes the user's track (audio.delete). */
    fun remove(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer)

    fun addToPlaylist(musicTrack: MusicTrack, playlist: Playlist?, refer: MusicStatsRefer)

    fun removeFromPlaylist(musicTrack: MusicTrack, playlist: Playlist?)

    /** Puts the track right after the playing one (plays it when nothing plays). */
    fun playNext(musicTrack: MusicTrack, refer: MusicStatsRefer)

    fun share(musicTrack: MusicTrack)

    fun addCallback(callback: Callback)

    fun removeCallback(callback: Callback)
}
