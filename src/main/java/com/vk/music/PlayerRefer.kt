package com.vk.music

/**
 * Where playback was started from; its source is sent along with the played tracks.
 */
enum class PlayerRefer(val source: String) {
    PODCAST_PAGE("podcast_page"),
    PODCASTS_LIST("podcasts_list")
}
