package com.vk.music.a

/** Where a music request or playback comes from, as sent to the server ("ref"). */
interface MusicStatsRefer {
    val source: String

    /** The name the player reports this refer under. */
    val name: String get() = source
}
