package com.vk.newsfeed.presenters

import com.dalsaza.lite.api.newsfeed.NewsfeedGetRecommendedLiveVideos
import com.vk.lists.PaginationHelper
import io.reactivex.functions.Consumer

/** Puts a page of live videos in the list and keeps its cursor; an empty cursor ends the paging. */
class PageConsumer(private val presenter: EntriesListPresenter, private val helper: PaginationHelper) :
    Consumer<NewsfeedGetRecommendedLiveVideos.Response> {
    override fun accept(page: NewsfeedGetRecommendedLiveVideos.Response) {
        helper.setNextFrom(page.nextFrom)
        presenter.addEntries(page.items, page.nextFrom)
        if (page.nextFrom.isEmpty()) helper.setHasMore(false)
    }
}
