package com.vk.discover

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.api.discover.DiscoverGet
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.Dismissable
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.h.HintDismissable
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.Navigator
import com.vk.newsfeed.presenters.EntriesListPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The discover screen: the gateways header over the discover items in two columns. The first page
 * comes as the server's container (FeedContainerConsumer), the next ones as pages
 * (ItemsResponseConsumer); a pull reloads. Opening the screen marks the discover badge viewed; a tap
 * on an item is tracked and opens the discover feed at that item.
 */
class DiscoverFragment : BaseFragment(), PaginationHelper.PagedDataProviderWithStartFrom<DiscoverItemsResponse>,
        GatewaySubscriptionsAdapter.HintDismissableProvider, HintDismissable {
    private var itemsContainer = DiscoverItemsContainer()
    private var paginationHelper: PaginationHelper? = null
    private var list: RecyclerPaginatedView? = null
    private var nextFrom: String? = null
    private var hint: Dismissable? = null
    private val adapter = DiscoverAdapter(this)
    private val disposables = CompositeDisposable()

    fun getItemsContainer() = itemsContainer

    fun setItemsContainer(container: DiscoverItemsContainer) {
        itemsContainer = container
    }

    fun getPaginationHelper() = paginationHelper

    fun getAdapter() = adapter

    fun setNextFrom(nextFrom: String?) {
        this.nextFrom = nextFrom
    }

    /** The tiles play no video. */
    fun getVideoHelper(): EntriesListPresenter.VideoHelper? = null

    fun onItemsRestored() {
        list?.showList()
        if (itemsContainer.info.nextFrom.isNullOrEmpty()) paginationHelper?.setHasMore(false)
    }

    override fun getHintDismissable() = this

    override fun setDismissable(dismissable: Dismissable?) {
        hint?.dismiss()
        hint = dismissable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = RecyclerPaginatedView(inflater.context)
        view.setAdapter(adapter)
        view.recyclerView.layoutManager = GridLayoutManager(inflater.context, 2).apply { spanSizeLookup = adapter.spanSizeLookup }
        list = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paginationHelper = PaginationHelper.createWithStartFrom(this).setLoadByDefault(false).build(list!!)
        list?.showLoading()
        // A failed first page shows the list's error, whose Retry (or a pull) loads the first page again; no next page
        // is asked for before it.
        disposables.add(DiscoverGet(null, DiscoverIntent.INITIAL).toObservable().subscribe(FeedContainerConsumer(this), Consumer {
            ErrorLogger.accept(it)
            paginationHelper?.setHasMore(false)
            list?.showError()
        }))
        DiscoverActions.markBadgeViewed()
    }

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<DiscoverItemsResponse> =
        DiscoverData.loadFirstPage(true, DiscoverIntent.RELOAD).doOnNext {
            itemsContainer.clear()
            adapter.setItems(emptyList())
            adapter.notifyChanged()
        }

    override fun loadNext(nextFrom: String?, helper: PaginationHelper): Observable<DiscoverItemsResponse> =
        DiscoverData.loadNextPage(nextFrom, null)

    override fun onNewData(observable: Observable<DiscoverItemsResponse>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe(ItemsResponseConsumer(this, helper), ErrorLogger))
    }

    /** The item becomes the feed's current one, and the feed opens at it. */
    fun openItem(item: DiscoverItem) {
        DiscoverActions.trackOpen(item, "discover")
        itemsContainer.info.current = item
        DiscoverData.save(itemsContainer)
        Navigator(DiscoverFeedFragment::class.java).open(activity)
    }

    override fun onDestroyView() {
        setDismissable(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
