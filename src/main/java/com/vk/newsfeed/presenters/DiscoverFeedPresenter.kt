/*
 * Drives the discover feed, either inline or full page. In inline mode an anonymous data source
 * loads pages through DiscoverData and merges each response into itemsContainer. It then saves the
 * container, converts it to news entries and stops paging on an end cursor; otherwise
 * FallbackProvider(this) does this work. itemsContainer is the shared state: its info.current post
 * is kept uncollapsed and scrolled to, and onAttach points it at the post under the screen centre.
 * readTabMode must run before isFullPageMode is read, and refreshIfNeeded changes how later
 * responses treat isShowed.
 */
package com.vk.newsfeed.presenters

import android.os.Bundle
import com.vk.api.discover.DiscoverGet
import com.vk.core.fragments.FragmentImpl
import com.vk.discover.DiscoverData
import com.vk.discover.DiscoverItemsContainer
import com.vk.discover.DiscoverItemsResponse
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.PaginationDataSource
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.newsfeed.a.DiscoverFeedContract
import com.vk.newsfeed.items.TextPostDisplayItem
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.dalsaza.lite.utils.L
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class DiscoverFeedPresenter(val view: DiscoverFeedContract.View, private val inlineMode: Boolean)
  : EntriesListPresenter(view), DiscoverFeedContract.Presenter {

  /**
   * Stays false unless readTabMode finds "tab_mode" set to true; isFullPageMode returns its
   * negation.
   */
  private var tabMode = false
  val itemsContainer = DiscoverItemsContainer()
  /**
   * Set only by refreshIfNeeded; once true, responses no longer copy isShowed into the container.
   */
  var reloadRequested = false
    private set

  /**
   * Chosen once at construction, so inlineMode cannot switch the loading path later.
   */
  private val provider: PaginationDataSource<DiscoverItemsResponse> = if (inlineMode) {
    object : PaginationDataSource<DiscoverItemsResponse> {

      override fun load(helper: PaginationHelper, isReload: Boolean): Observable<DiscoverItemsResponse> {
        helper.setHasMore(true)

        if (isReload) {
          // DiscoverData is reset only on reload, before the first page is requested with the
          // RELOAD intent.
          DiscoverData.reset()
        }

        return DiscoverData.loadFirstPage(isReload, if (isReload) DiscoverIntent.RELOAD else DiscoverIntent.INITIAL)
            .doOnNext { clear() }
      }

      override fun store(observable: Observable<DiscoverItemsResponse>,
                             isReload: Boolean,
                             helper: PaginationHelper) {

        val disposable = observable.subscribe(Consumer { response: DiscoverItemsResponse ->
          val nextFrom = response.nextFrom
          helper.setNextFrom(nextFrom)
          // isShowed is taken from a response only while the container is still empty and no
          // refresh was requested.
          if (itemsContainer.items.isEmpty() && !reloadRequested) {
            itemsContainer.info.isShowed = response.isShowed()
          }
          itemsContainer.appendItems(response, nextFrom)
          DiscoverData.save(itemsContainer)
          val entries = itemsContainer.toNewsEntries(response)
          addEntries(entries, nextFrom)
          if (isReload) {
            scrollToEntry(itemsContainer)
          }
          videoHelper?.refresh()
          // For example, a nextFrom of "0", null or "" ends paging, and so does an empty response.
          if (nextFrom == "0" || nextFrom.isNullOrEmpty() || response.isEmpty()) {
            helper.setHasMore(false)
          }
        }, ResponseErrorLogger)

        view.addDisposable(disposable)
      }
    }
  } else {
    FallbackProvider(this)
  }

  /**
   * animated is passed as isReload, so in inline mode true means a DiscoverData reset with the
   * RELOAD intent.
   */
  override fun reload(helper: PaginationHelper, animated: Boolean) = provider.load(helper, animated)
  override fun loadNext(nextFrom: String?, helper: PaginationHelper) = DiscoverData.loadNextPage(nextFrom, null)

  override fun buildDisplayItems(entry: NewsEntry, referer: String, trackCode: String?): List<PostDisplayItem> {
    val discoverPost = itemsContainer.info.current?.post

    // Only the Post equal to info.current's post is changed; any other entry gets the default
    // items.
    if (entry !is Post || discoverPost != entry) {
      return super.buildDisplayItems(entry, referer, trackCode)
    }

    // The entry's state and then each TextPostDisplayItem built from it are made non-collapsible.
    entry.getDisplayState().setCollapsible(false)
    val displayItems = super.buildDisplayItems(entry, referer, trackCode)
    for (i in 0 until displayItems.size) {
      val displayItem = displayItems[i]
      if (displayItem is TextPostDisplayItem) {
        displayItem.setCollapsible(false)
      }
    }

    return displayItems
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    scrollToEntry()
  }

  override fun onAttach(fr: FragmentImpl) {
    super.onAttach(fr)

    if (!inlineMode) {
      val container = itemsContainer

      view.getRecyclerView()?.let {
        // This is half the list height, e.g. 1000 gives 500; the first child whose top-to-bottom
        // span covers it is chosen.
        val screenCenterY = (it.bottom - it.top) / 2
        for (i in 0 until it.childCount) {
          val child = it.getChildAt(i)
          if (child.top <= screenCenterY && screenCenterY <= child.bottom) {
            // If no holder is found, -1 fails the range check below.
            val position = it.findContainingViewHolder(child)?.adapterPosition ?: -1
            if (position >= 0 && position < displayItemsAdapter.size()) {
              var discoverItem: DiscoverItem? = null
              for (item in container.items) {
                if (item.post != null && item.post == (displayItemsAdapter.getItemAt(position) as PostDisplayItem?)?.entry) {
                  discoverItem = item
                  break
                }
              }
              discoverItem?.let {
                container.info.current = it
              }
            }
            // The scan stops at the first child under the centre, even when no discover item
            // matched it.
            break
          }
        }
      }

      // Saved in non-inline mode whether or not info.current changed.
      DiscoverData.save(container)
    }
  }

  override fun subscribe(observable: Observable<DiscoverItemsResponse>, isReload: Boolean, helper: PaginationHelper) {
    provider.store(observable, isReload, helper)
  }

  override fun refreshIfNeeded() {
    reloadRequested = true
    // Saves only when isShowed flips from false to true.
    if (!itemsContainer.info.isShowed) {
      itemsContainer.info.isShowed = true
      DiscoverData.save(itemsContainer)
    }
  }

  override fun readTabMode(state: Bundle?) {
    tabMode = state?.getBoolean("tab_mode", false) ?: false
  }

  override fun isEntryVisible(entry: NewsEntry) = true

  override fun onEntryAdded(entry: NewsEntry) {
    super.onEntryAdded(entry)
    itemsContainer.removeEntry(entry)
  }

  override fun onEntryRemoved(entry: NewsEntry) {
    super.onEntryRemoved(entry)
    itemsContainer.removeEntry(entry)
  }

  override fun getFeedName(): String = "discover_full"
  override fun getRefererName(): String = "discover_full"

  override fun isFullPageMode(): Boolean = !tabMode

  override fun createPaginationHelper(): PaginationHelper {
    val helper = PaginationHelper.createWithListener(this)
        .setPreloadCount(20)
        .setPageSize(25)
        .setReloadPageSize(25)
        .setPreloadCallback(preloadCallback)

    // Requires the recycler paginated view to be non-null, or the !! throws.
    return PaginationHelperExt.build(helper, view.getRecyclerPaginatedView()!!)
  }

  override fun onDestroy() {
    itemsContainer.clear()
    super.onDestroy()
  }

  /**
   * Does nothing for a null container or a missing current post. index ends at the match's list
   * position, e.g. 2 for the third item.
   */
  private fun scrollToEntry(container: DiscoverItemsContainer? = itemsContainer) {
    container?.info?.current?.post?.let {
      var index = -1
      var found: PostDisplayItem? = null

      for (item in displayItemsAdapter.list) {
        index++
        if (item.entry == it) {
          found = item
          break
        }
      }

      if (found != null) {
        view.scrollToPosition(index)
      }
    }
  }

  private object ResponseErrorLogger : Consumer<Throwable> {
    override fun accept(ex: Throwable) = L.d(ex)
  }
}

/** Requests a fresh discover page when the loaded one came back empty. */
internal object ReloadIfEmpty : Function<DiscoverItemsResponse, ObservableSource<out DiscoverItemsResponse>> {
  /**
   * A non-empty response passes through unchanged. An empty one triggers a single RELOAD request
   * whose result, empty or not, is not checked again.
   */
  override fun apply(response: DiscoverItemsResponse): Observable<DiscoverItemsResponse> =
      if (!response.isEmpty()) {
        Observable.just(response)
      } else {
        DiscoverGet(null, DiscoverIntent.RELOAD).toObservable().flatMap(DiscoverData.ResponseMapper())
      }
}
