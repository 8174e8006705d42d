package com.vk.music

import com.vk.music.a.MusicStatsRefer

/**
 * Where playback was started from; its source is sent along with the played tracks.
 */
enum class PlayerRefer(override val source: String) : MusicStatsRefer {
    PODCAST_PAGE("podcast_page"),
    PODCASTS_LIST("podcasts_list"),
    SEARCH("search"),
    MY_MUSIC("my_music"),
    USER_MUSIC("user_music"),
    GROUP_MUSIC("group_music");

    /**
     * The refer for the music of the owner ownerId (and playlist). The player stand-in sends no
     * statistics, so the owner is not carried: the same refer is played.
     */
    fun copyWithOwner(ownerId: Int, playlist: String?): PlayerRefer = this
}
