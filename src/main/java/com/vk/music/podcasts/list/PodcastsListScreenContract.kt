package com.vk.music.podcasts.list

import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.MusicTrack
import com.vk.music.PlayerRefer
import com.vk.music.model.PlayerModel

/**
 * A screen of podcast episodes: what its presenter loads, plays and opens.
 */
interface PodcastsListScreenContract {

    interface Presenter {
        /** The owner of the episodes. */
        var podcastId: Int
        val playerModel: PlayerModel
        val playerRefer: PlayerRefer
        var hasNextPage: Boolean

        fun loadTracks()

        fun openPodcast(musicTrack: MusicTrack, fr: FragmentImpl)

        fun playTrack(musicTrack: MusicTrack, tracks: List<MusicTrack>)

        fun refresh()

        fun reload()

        fun refreshPage()
    }
}
