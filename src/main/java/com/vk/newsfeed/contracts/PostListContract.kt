package com.vk.newsfeed.contracts

import com.dalsaza.lite.data.VKFromList
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

interface PostListContract {

    /** A list of posts paged by the server's cursor; each page reaches subscribe on the main thread. */
    interface PostListPresenter : PaginationHelper.PagedDataProviderWithStartFrom<VKFromList<NewsEntry>> {
        fun isPaginated(): Boolean

        fun subscribe(observable: Observable<VKFromList<NewsEntry>>, isReload: Boolean, helper: PaginationHelper)

        override fun onNewData(observable: Observable<VKFromList<NewsEntry>>, isReload: Boolean, helper: PaginationHelper) =
            subscribe(observable.observeOn(AndroidSchedulers.mainThread()), isReload, helper)
    }
}
