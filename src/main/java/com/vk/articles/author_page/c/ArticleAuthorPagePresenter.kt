/*
 * Drives the article author page by loading that author's published articles page by page in the
 * chosen sort order, handling subscription toggles and refreshing articles when fave notifications
 * arrive. The paging helper calls loadNext and reload, and onNewData forwards the results to the
 * view. Subscription changes update the author object and the button right away, then roll back if
 * the request fails. start must run before paging or sort changes take effect. stop disposes
 * pending requests, releases the paging helper and unregisters the listener.
 */
package com.vk.articles.author_page.c

import com.vk.api.articles.ArticlesGetOwnerPublished
import com.vk.articles.author_page.ArticleAuthorPageContract
import com.vk.articles.author_page.ArticleAuthorPageSortType
import com.vk.attachpicker.events.NotificationListener
import com.vk.common.f.SubscribeHelper
import com.vk.core.extensions.wrapProgress
import com.vk.dto.articles.ArticleAuthor
import com.vk.dto.articles.ArticleListContainer
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.controllers.NewsfeedController
import com.dalsaza.lite.attachments.ArticleAttachment
import com.dalsaza.lite.utils.L

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ArticleAuthorPagePresenter(private val view: ArticleAuthorPageContract.View) :
        ArticleAuthorPageContract.Presenter, PaginationHelper.PagedDataProvider<ArticleListContainer> {

    /*
     * Author data
     */
    override var ownerId: Int? = null
    override var domain: String? = null
    override var author: ArticleAuthor? = null

    override var sortType: ArticleAuthorPageSortType = ArticleAuthorPageSortType.DATE
    private var paginationHelper: PaginationHelper? = null

    private val disposables = CompositeDisposable()

    /**
     * Reacts only to event 117, and only when the faved content is an article attachment, by
     * passing that article to the view.
     */
    private val faveListener = object : NotificationListener<FaveEntry> {
        override fun onNotification(eventId: Int, arg: Int, entry: FaveEntry) {
            val favable = entry.faveItem.content
            if (eventId == 117) {
                if (favable is ArticleAttachment) {
                    view.onArticleUpdated(favable.article)
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException unless ownerId is set or domain is non-empty. When both are
     * set, ownerId wins. The offset comes from the paging helper, and the sort type becomes the
     * API string.
     */
    override fun loadNext(from: Int, helper: PaginationHelper): Observable<ArticleListContainer> {
        require((ownerId != null || (domain?.isNotEmpty() ?: false))) { "ArticleAuthorPagePresenter should have valid author or domain to load data" }

        val request = if (ownerId != null) {
            ArticlesGetOwnerPublished.byOwnerId(ownerId!!, sortType.mapTo(), from, helper.getPageSize())

        } else {
            ArticlesGetOwnerPublished.byDomain(domain!!, sortType.mapTo(), from, helper.getPageSize())
        }
        return request.toObservable()
    }

    /**
     * Always restarts from offset 0, whatever the value of refresh.
     */
    override fun reload(helper: PaginationHelper, refresh: Boolean): Observable<ArticleListContainer> {
        return loadNext(0, helper)
    }

    /**
     * If start has not run, paginationHelper is null and only the list is cleared, with no new
     * load.
     */
    override fun changeSortType(type: ArticleAuthorPageSortType) {
        sortType = type
        view.clearList()
        paginationHelper?.reload()
    }

    /**
     * Each subscription is kept in disposables so that stop can cancel results still on their way
     * to the view.
     */
    override fun onNewData(observable: Observable<ArticleListContainer>, refresh: Boolean, helper: PaginationHelper) {
        val disposable = observable.subscribe({ view.showPage(it, refresh, helper) },
                { view.showLoadError(it) })
        disposables.add(disposable)
    }

    /**
     * Example: an open author who is subscribed becomes unsubscribed with canSubscribe false, and
     * follow is true. A closed, unsubscribed author with canSubscribe true only flips canSubscribe
     * to false.
     */
    override fun toggleSubscription() {
        val author = author
        if (author == null) {
            L.e("Author shouldn't be null!")
            return
        }

        val oldSubscribed = author.isSubscribed
        val oldCanSubscribe = author.canSubscribe

        // Optimistically change button state
        if (author.isClosed && !author.isSubscribed) {
            author.canSubscribe = !oldCanSubscribe
        } else {
            author.isSubscribed = !oldSubscribed
            if (!author.isSubscribed) {
                author.canSubscribe = false
            }
        }
        view.updateSubscribeButton(author.isClosed, author.isSubscribed, author.canSubscribe)

        // Computed from the state before the optimistic change, so later edits to author do not
        // affect the request.
        val follow = oldSubscribed || oldCanSubscribe
        val disposable = SubscribeHelper.changeSubscription(author.id, follow)
                .wrapProgress(view.getViewContext())
                .subscribe({
                    // A false result counts as failure, just like an error, and restores the saved
                    // flags.
                    if (!it) {
                        // Restore button state if the request failed
                        if (author.isClosed && !oldSubscribed) {
                            author.canSubscribe = oldCanSubscribe
                        } else {
                            author.isSubscribed = oldSubscribed
                            author.canSubscribe = oldCanSubscribe
                        }
                        view.updateSubscribeButton(author.isClosed, author.isSubscribed, author.canSubscribe)
                        view.onSubscribeError(null)
                    }
                }, {
                    // Restore button state on error
                    if (author.isClosed && !oldSubscribed) {
                        author.canSubscribe = oldCanSubscribe
                    } else {
                        author.isSubscribed = oldSubscribed
                        author.canSubscribe = oldCanSubscribe
                    }
                    view.updateSubscribeButton(author.isClosed, author.isSubscribed, author.canSubscribe)
                    view.onSubscribeError(it)
                    L.d(it)
                })
        disposables.add(disposable)
    }

    override fun start() {
        // Pages are requested by offset, 40 items at a time.
        val builder = PaginationHelper.createWithOffset(this).setPageSize(40)
        paginationHelper = view.setupPagination(builder)

        NewsfeedController.notifications().addListener(117, faveListener)
    }

    /**
     * Clearing disposables first stops any late result from reaching a view that is being torn
     * down.
     */
    override fun stop() {
        disposables.clear()

        paginationHelper?.release()
        paginationHelper = null

        NewsfeedController.notifications().removeListener(faveListener)
    }

    companion object {
        @JvmStatic
        private fun ArticleAuthorPageSortType.mapTo() = when(this) {
            ArticleAuthorPageSortType.DATE -> "date"
            ArticleAuthorPageSortType.RATING -> "rating"
        }
    }
}
