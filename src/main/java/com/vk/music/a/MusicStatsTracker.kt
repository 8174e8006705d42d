package com.vk.music.a

/** Hears the plays of the player: a refer starts when its track starts playing and stops with it. */
interface MusicStatsTracker {
    fun onReferStart(musicStatsRefer: MusicStatsRefer)

    fun onReferStop(musicStatsRefer: MusicStatsRefer)
}
