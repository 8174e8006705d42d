/*
 * Drives news search: on restore it repeats the search for the saved query, and each loaded page
 * passes through a results consumer before the base presenter handles it.
 */
package com.vk.newsfeed.presenters

import android.os.Bundle
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.contracts.GlobalSearchContract
import com.dalsaza.lite.api.newsfeed.NewsfeedSearch
import io.reactivex.Observable

class GlobalSearchPresenter(val view: GlobalSearchContract.View) :
    NewsSearchPresenter(view) {

    override val analyticsName = "search_news"

    override val trackingName = "search_news"

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)

        // A null bundle or a missing key gives a null query, which is still passed to search.
        val query = bundle?.getString("query")
        search(query)
    }

    override fun load(
        observable: Observable<NewsfeedSearch.List<NewsEntry>>,
        isFirstPage: Boolean,
        helper: PaginationHelper
    ) {
        super.load(observable.doOnNext(GlobalSearchResultsConsumer(this)), isFirstPage, helper)
    }
}
