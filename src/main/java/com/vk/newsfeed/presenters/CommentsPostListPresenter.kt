/*
 * Pages through the comments feed using a start-from cursor, 25 entries per request. reload
 * restarts from an empty cursor and clears the list only when the first new page arrives.
 * subscribe feeds every page into the entry list and decides when paging ends. Errors go to the
 * debug log and do not stop the presenter.
 */
package com.vk.newsfeed.presenters

import android.text.TextUtils
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.newsfeed.contracts.CommentsPostListContract
import com.vk.newsfeed.contracts.PostListContract
import com.dalsaza.lite.api.newsfeed.NewsfeedGetComments
import com.dalsaza.lite.data.VKFromList
import com.dalsaza.lite.utils.L
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CommentsPostListPresenter(private val view: CommentsPostListContract.View)
  : EntriesListPresenter(view), PostListContract.PostListPresenter {

  override fun getFeedName(): String = "news"

  override fun getRefererName(): String = "comments"

  override fun isPaginated(): Boolean = true

  override fun createPaginationHelper(): PaginationHelper {
    val builder = PaginationHelper.createWithStartFrom(this)
        .setPageSize(25)
        .setReloadPageSize(25)
        .setPreloadCallback(preloadCallback)

    // Requires view.paginatedView to be non-null at this point, or the !! throws.
    return PaginationHelperExt.build(builder, view.paginatedView!!)
  }

  override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<VKFromList<NewsEntry>>
      = NewsfeedGetComments(nextFrom, helper.pageSize).toObservable()

  override fun reload(helper: PaginationHelper, animated: Boolean): Observable<VKFromList<NewsEntry>> {
    // An earlier end-of-list state is undone so the reload can page again.
    helper.setHasMore(true)
    // Because clear() sits in doOnNext, old entries stay until the first fresh page arrives, and a
    // failed reload keeps them.
    return loadNext("", helper).doOnNext { clear() }
  }

  override fun subscribe(observable: Observable<VKFromList<NewsEntry>>,
                                  isReload: Boolean,
                                  helper: PaginationHelper) {
    val disposable = observable.subscribe(Consumer {
      helper.setNextFrom(it.nextFrom)
      addEntries(it, it.nextFrom)
      // A page is appended before this check, so a final page with entries but an empty cursor
      // still shows.
      if (TextUtils.isEmpty(it.nextFrom) || it.isEmpty()) {
        helper.setHasMore(false)
      }
    }, ErrorLogger)

    view.addDisposable(disposable)
  }

  private object ErrorLogger : Consumer<Throwable> {
    override fun accept(ex: Throwable) = L.d(ex)
  }
}
