package com.vk.newsfeed.presenters

import android.os.Bundle
import com.dalsaza.lite.api.newsfeed.NewsfeedSearch
import com.dalsaza.lite.utils.L
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.a.NewsSearchView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Searches the news (newsfeed.search) page by page: a query's first page replaces the list, with
 * the loading state while it comes and the empty state when nothing holds the query.
 */
abstract class NewsSearchPresenter(private val view: NewsSearchView) : EntriesListPresenter(view),
    PaginationHelper.PagedDataProviderWithStartFrom<NewsfeedSearch.List<NewsEntry>> {

    abstract val analyticsName: String

    abstract val trackingName: String

    /** The query searched (null or empty: the trends). */
    var query: String? = null
        private set

    private val pages = CompositeDisposable()

    /** The base keeps no state of its own. */
    open fun restoreState(bundle: Bundle?) {}

    fun search(query: String?) {
        this.query = query
        paginationHelper?.reload()
    }

    override fun createPaginationHelper(): PaginationHelper =
        PaginationHelper.createWithStartFrom(this).setPageSize(25).setLoadByDefault(false).build(view.paginatedView!!)

    override fun loadNext(nextFrom: String?, helper: PaginationHelper): Observable<NewsfeedSearch.List<NewsEntry>> =
        NewsfeedSearch(query.orEmpty(), nextFrom, helper.pageSize).toObservable()

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = loadNext(null, helper)

    override fun onNewData(observable: Observable<NewsfeedSearch.List<NewsEntry>>, isReload: Boolean, helper: PaginationHelper) =
        load(observable, isReload, helper)

    /** A first page drops the pages of the query before it. */
    open fun load(observable: Observable<NewsfeedSearch.List<NewsEntry>>, isFirstPage: Boolean, helper: PaginationHelper) {
        if (isFirstPage) {
            pages.clear()
            view.showLoading()
        }
        pages.add(observable.subscribe({ page ->
            view.hideLoading()
            helper.setNextFrom(page.nextFrom)
            showEntries(page, isFirstPage)
            if (isFirstPage && page.isEmpty() && !query.isNullOrEmpty()) view.showEmpty()
        }, { L.d(it); view.hideLoading() }))
    }

    override fun onDestroy() {
        pages.dispose()
        super.onDestroy()
    }
}
