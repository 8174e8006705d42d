package com.vk.newsfeed.presenters

import com.dalsaza.lite.api.newsfeed.NewsfeedSearch
import com.vk.dto.newsfeed.entries.NewsEntry
import io.reactivex.functions.Consumer

/** A page of the news search: the trends it carries (an empty query's) go to the screen. */
class GlobalSearchResultsConsumer(private val presenter: GlobalSearchPresenter) : Consumer<NewsfeedSearch.List<NewsEntry>> {
    override fun accept(page: NewsfeedSearch.List<NewsEntry>) {
        page.trends?.let { presenter.view.showTrends(it) }
    }
}
