/*
 * Loads a podcast owner's episodes in pages of PAGE and pushes them to the fragment. reload
 * fetches the first page together with the owner's details and keeps it in page. loadTracks then
 * fetches from offset page.episodes.size and appends to that list, so the offset grows with each
 * page. A single request field covers both calls: a call made while one is running returns at
 * once, and refresh is the only path that cancels a running request.
 */
package com.vk.music.podcasts.list

import com.dalsaza.lite.api.j.GetPodcastListPage
import com.dalsaza.lite.api.j.PodcastsGetEpoisodeList
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.MusicTrack
import com.vk.dto.podcast.PodcastListPage
import com.vk.music.PlayerRefer
import com.vk.music.model.PlayerModel
import com.vk.music.model.PlayerModelImpl
import com.vk.music.podcasts.single.PodcastPageFragment
import io.reactivex.disposables.Disposable

/**
 * Loads the owner's first episodes with the owner's name and photo, then further pages of
 * episodes; one request at a time.
 */
class PodcastsListPresenter(private val fragment: PodcastsListFragment) : PodcastsListScreenContract.Presenter {

    override var podcastId = 0
    override val playerModel: PlayerModel = PlayerModelImpl()
    override val playerRefer = PlayerRefer.PODCASTS_LIST
    override var hasNextPage = false
    private var page: PodcastListPage? = null
    private var request: Disposable? = null

    override fun loadTracks() {
        // Nothing can be appended before the first page has loaded.
        val loaded = page ?: return
        if (request != null) return
        request = PodcastsGetEpoisodeList(podcastId, loaded.episodes.size, PAGE).toUiObservable().subscribe({ tracks ->
            request = null
            // A full page of 10 keeps hasNextPage true and a page of 7 ends it; an owner with
            // exactly 20 episodes therefore costs one more request, which returns none.
            hasNextPage = tracks.size == PAGE
            loaded.episodes.addAll(tracks)
            fragment.showTracks(tracks)
        }, {
            // A failed page is silent and leaves hasNextPage as it was, so the next scroll to the
            // end retries it.
            request = null
        })
    }

    override fun openPodcast(musicTrack: MusicTrack, fr: FragmentImpl) {
        PodcastPageFragment.PodcastPageLauncher(musicTrack.ownerId, musicTrack.id).open(fr)
    }

    override fun playTrack(musicTrack: MusicTrack, tracks: List<MusicTrack>) {
        playerModel.play(musicTrack, tracks, playerRefer)
    }

    override fun refresh() {
        request?.dispose()
        request = null
        reload()
    }

    override fun reload() {
        if (request != null) return
        request = GetPodcastListPage(podcastId, PAGE).toUiObservable().subscribe({ loaded ->
            request = null
            page = loaded
            hasNextPage = loaded.episodes.size == PAGE
            fragment.showPage(loaded)
        }, {
            request = null
            fragment.showError()
        })
    }

    override fun refreshPage() {
        page?.let { fragment.showPage(it) } ?: reload()
    }

    private companion object {
        const val PAGE = 10
    }
}
