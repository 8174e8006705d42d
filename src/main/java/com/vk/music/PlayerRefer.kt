package com.vk.music

import com.vk.music.a.MusicStatsRefer

/**
 * Where playback was started from; its source (and, for another owner's music, its ref name) is
 * sent along with the played tracks.
 */
class PlayerRefer private constructor(override val source: String, val refName: String? = source) : MusicStatsRefer {

    /** The refer for the music of the owner ownerId (and playlist): the ref name carries them. */
    fun copyWithOwner(ownerId: Int, playlist: String?) =
        PlayerRefer(source, listOfNotNull(source, ownerId.toString(), playlist).joinToString("_"))

    override val name get() = refName ?: source

    companion object {
        @JvmField val PODCAST_PAGE = PlayerRefer("podcast_page")
        @JvmField val PODCASTS_LIST = PlayerRefer("podcasts_list")
        @JvmField val SEARCH = PlayerRefer("search")
        @JvmField val MY_MUSIC = PlayerRefer("my_music")
        @JvmField val USER_MUSIC = PlayerRefer("user_music")
        @JvmField val GROUP_MUSIC = PlayerRefer("group_music")
        @JvmField val ARTIST = PlayerRefer("artist")
        @JvmField val DEFAULT = PlayerRefer("other")

        /** The refer whose source is source (a catalogue section's): a known one, or a new one; an empty source is DEFAULT. */
        @JvmStatic
        fun parse(source: String) = listOf(PODCAST_PAGE, PODCASTS_LIST, SEARCH, MY_MUSIC, USER_MUSIC, GROUP_MUSIC, ARTIST, DEFAULT)
            .find { it.source == source } ?: if (source.isEmpty()) DEFAULT else PlayerRefer(source)
    }
}
