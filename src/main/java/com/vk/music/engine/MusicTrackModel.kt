package com.vk.music.engine

import android.content.Context
import com.vk.dto.music.MusicTrack
import com.vk.music.a.MusicStatsRefer

/** The model of the actions on one track. */
interface MusicTrackModel {
    /** Downloads the track's file and saves the track on the device. */
    fun download(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer)

    fun canDownload(musicTrack: MusicTrack?): Boolean

    fun isDownloaded(musicTrack: MusicTrack): Boolean
}
