package com.vk.music

import com.vk.music.a.MusicStatsRefer

/**
 * Where playback was started from; its source is sent along with the played tracks.
 */
enum class PlayerRefer(override val source: String) : MusicStatsRefer {
    PODCAST_PAGE("podcast_page"),
    PODCASTS_LIST("podcasts_list"),
    SEARCH("search")
}
