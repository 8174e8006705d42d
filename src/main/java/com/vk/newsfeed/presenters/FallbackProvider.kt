/*
 * Hands the discover feed's pages to the pagination helper: load asks for a first page, marked as
 * a reload or an initial load, and store subscribes to it and shows its items.
 */
package com.vk.newsfeed.presenters

import com.vk.discover.DiscoverData
import com.vk.discover.DiscoverItemsResponse
import com.vk.discover.ErrorLogger
import com.vk.dto.discover.DiscoverIntent
import com.vk.lists.PaginationDataSource
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

/** The discover feed's pages outside inline mode: each page's items are added below, none saved. */
internal class FallbackProvider(private val presenter: DiscoverFeedPresenter) : PaginationDataSource<DiscoverItemsResponse> {
    /**
     * The clearing runs before store's subscriber sees the same response, so each response
     * replaces the shown entries rather than stacking on them.
     */
    override fun load(helper: PaginationHelper, isReload: Boolean): Observable<DiscoverItemsResponse> =
        DiscoverData.loadFirstPage(isReload, if (isReload) DiscoverIntent.RELOAD else DiscoverIntent.INITIAL)
            .doOnNext { presenter.clear(); presenter.itemsContainer.clear() }

    override fun store(observable: Observable<DiscoverItemsResponse>, isReload: Boolean, helper: PaginationHelper) {
        // Errors go to ErrorLogger; a failed load emits nothing, so nothing is cleared and the
        // shown entries stay as they were.
        presenter.view.addDisposable(observable.subscribe({ response ->
            helper.setNextFrom(response.nextFrom)
            presenter.itemsContainer.appendItems(response, response.nextFrom)
            presenter.addEntries(presenter.itemsContainer.toNewsEntries(response), response.nextFrom)
        }, ErrorLogger))
    }
}
