package com.vk.newsfeed.contracts

import com.dalsaza.lite.data.VKFromList
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import io.reactivex.Observable

interface PostListContract {

    /** A list of posts paged by the server's cursor; the helper's pages go to subscribe. */
    interface PostListPresenter : PaginationHelper.PagedDataProviderWithStartFrom<VKFromList<NewsEntry>> {
        fun isPaginated(): Boolean

        fun subscribe(observable: Observable<VKFromList<NewsEntry>>, isReload: Boolean, helper: PaginationHelper)

        override fun onNewData(observable: Observable<VKFromList<NewsEntry>>, isReload: Boolean, helper: PaginationHelper) =
            subscribe(observable, isReload, helper)
    }
}
