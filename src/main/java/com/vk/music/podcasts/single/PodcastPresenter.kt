/*
 * Loads one podcast's page and its episodes in batches of ten, passes the results to a
 * PodcastView, starts playback and toggles episode bookmarks. The first load fetches the page at
 * the stored offset. loadTracks then fetches the episodes after those already held and appends
 * them to the cached page. Both loads share one Disposable slot, so only one of them runs at a
 * time, and both callbacks clear it. Bookmark requests run outside that slot and redraw the
 * changed track.
 */
package com.vk.music.podcasts.single

import com.vk.api.fave.FaveAddPodcast
import com.vk.api.fave.FaveRemovePodcast
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.MusicTrack
import com.vk.dto.podcast.PodcastPage
import com.vk.music.PlayerRefer
import com.vk.music.engine.MusicTrackModel
import com.vk.music.model.PlayerModel
import com.vk.music.model.PlayerModelImpl
import com.vk.music.model.impl.MusicTrackModelImpl
import com.vk.music.podcasts.list.PodcastsListScreenContract
import com.vk.mvp.BaseScreenContract
import com.dalsaza.lite.api.j.GetPodcastPage
import com.dalsaza.lite.api.j.PodcastsGetEpoisodeList
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PodcastPresenter(val view: PodcastView) : PodcastsListScreenContract.Presenter, BaseScreenContract.Presenter {

    override var podcastId: Int = 0
    var offset: Int = 0
        private set
    /**
     * Holds the running page or episode request; while it is non-null, new loads return early.
     */
    private var request: Disposable? = null
    var endReached = false
        private set
    override val playerModel: PlayerModel = PlayerModelImpl()
    private val musicTrackModel: MusicTrackModel = MusicTrackModelImpl()
    override val playerRefer: PlayerRefer = PlayerRefer.PODCAST_PAGE
    override var hasNextPage: Boolean = false
    var page: PodcastPage? = null

    fun restoreState(podcastId: Int, offset: Int) {
        this.podcastId = podcastId
        this.offset = offset
    }

    private fun loadPage() {
        if (request != null) {
            return
        }

        // Requests ten episodes from offset; a failure that is not a VKApiExecutionException is
        // wrapped with the NO_ANSWER code and this method name before it reaches the view.
        request = GetPodcastPage(podcastId, offset, 10).toObservable()
            .subscribe(Consumer { page ->
                this.page = page
                // A full batch of ten means more may follow: 10 episodes gives true, while 7 or a
                // null list gives false.
                hasNextPage = page.episodes?.size == 10
                view.showPage(page)
                request = null
            }, Consumer { throwable ->
                view.showError(throwable as? VKApiExecutionException
                    ?: VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "execute.getPodcastPage", throwable.toString(), null))
                request = null
            })
    }

    override fun loadTracks() {
        if (request != null) {
            return
        }

        // The offset is the number of episodes already cached: with 20 held it asks for 10
        // starting at 20, and with no page it starts at 0.
        request = PodcastsGetEpoisodeList(podcastId, page?.episodes?.size ?: 0, 10).toObservable()
            .subscribe(Consumer { tracks ->
                hasNextPage = tracks?.size == 10

                // Appending keeps the episode count in step with the next offset; with no cached
                // page the episodes are shown but not stored.
                page?.episodes?.addAll(tracks)

                view.showTracks(tracks)
                request = null
            }, Consumer { _ ->
                view.showLoadError()
                request = null
            })
    }

    fun toggleFavorite(track: MusicTrack) {
        val podcastInfo = track.episode

        // Tracks without episode info are ignored, and the current flag picks removal or addition;
        // on failure the flag stays unchanged.
        podcastInfo?.run {
            if (isFavorite()) {
                FaveRemovePodcast(track.ownerId, track.id).toObservable()
                    .subscribe(RemovePodcastSuccess(this@PodcastPresenter, track), RemovePodcastError(this@PodcastPresenter, track))
            } else {
                FaveAddPodcast(track.ownerId, track.id).toObservable()
                    .subscribe(Consumer {
                        track.episode?.setFavorite(true)

                        view.showTrack(track)
                        view.showFavoriteChanged()
                    }, AddPodcastError(this@PodcastPresenter, track))
            }
        }
    }

    override fun openPodcast(musicTrack: MusicTrack, fr: FragmentImpl) {
        PodcastPageFragment.PodcastPageLauncher(musicTrack.ownerId, musicTrack.id).open(fr)
    }

    override fun playTrack(musicTrack: MusicTrack, tracks: List<MusicTrack>) {
        playerModel.play(musicTrack, tracks, playerRefer)
    }

    /**
     * Drops the cache and loads again without the loading indicator that reload shows; the new
     * load is skipped while another request runs.
     */
    override fun refresh() {
        page = null
        loadPage()
    }

    override fun reload() {
        page = null
        view.showLoading()
        loadPage()
    }

    /**
     * Redraws the cached page without a request, or falls back to a full reload when no page is
     * held.
     */
    override fun refreshPage() {
        if (page == null) {
            reload()
        } else {
            page?.run {
                view.showPage(this)
            }
        }
    }

    fun markEndReached() {
        endReached = true
        view.showEndReached()
    }

    /** The bookmark is gone: the episode shows as not bookmarked. */
    private class RemovePodcastSuccess(private val presenter: PodcastPresenter, private val track: MusicTrack) : Consumer<Boolean> {
        override fun accept(removed: Boolean) {
            track.episode?.setFavorite(false)
            presenter.view.showTrack(track)
            presenter.view.hideProgress()
        }
    }

    /**
     * Shows the retry prompt and leaves the episode's bookmark flag as it was.
     */
    private class RemovePodcastError(private val presenter: PodcastPresenter, private val track: MusicTrack) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            presenter.view.showRetry()
        }
    }

    private class AddPodcastError(private val presenter: PodcastPresenter, private val track: MusicTrack) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            presenter.view.showRetry()
        }
    }
}
