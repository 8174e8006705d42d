/*
 * Declares the screen callbacks that PodcastPresenter drives: page and episode display, loading
 * and error states, bookmark updates and the end-of-list marker.
 */
package com.vk.music.podcasts.single

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.dto.podcast.PodcastPage
import com.vk.mvp.BaseScreenContract
import com.dalsaza.lite.data.VKList

interface PodcastView : BaseScreenContract.View<PodcastPresenter> {

    fun showPage(page: PodcastPage)

    fun showTracks(page: VKList<MusicTrack>)

    fun showEmptyState()

    fun showLoadError()

    fun showLoading()

    /**
     * Receives page load failures; the presenter wraps other error types into this one first.
     */
    fun showError(error: VKApiExecutionException)

    fun hideProgress()

    fun showRetry()

    fun showFavoriteChanged()

    fun showTrack(track: MusicTrack)

    fun showEndReached()
}
