/*
 * Base for search tabs that keeps one lazily created adapter across view recreation and rebuilds
 * the paginated recycler view on each onCreateView. In onCreate it registers a friend status
 * receiver and reads an initial query from the arguments. onCreateView then builds the view and
 * the pagination helper through setupRecyclerView. After that, setSearchQuery clears the adapter
 * and notifies the subclass through onQueryChanged whenever the query changes.
 */
package com.vk.search.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.Screen
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.search.SearchPage
import com.vk.search.adapter.BaseSearchAdapter
import com.vk.search.view.SearchRecyclerPaginatedView

abstract class BaseSearchFragment<Adapter : BaseSearchAdapter> : BaseFragment(), SearchPage {

    companion object Companion

    /**
     * Nulled in onDestroyView so the fragment does not keep the destroyed view; scrollToTop does
     * nothing while it is null.
     */
    protected var paginatedView: RecyclerPaginatedView? = null

    private var searchAdapter: Adapter? = null

    protected var paginationHelper: PaginationHelper? = null
        private set

    protected var searchQuery: String? = null
        private set

    /**
     * Updates the friend flag of matching profiles. It is registered in onCreate and unregistered in onDestroy.
     */
    private val friendStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.vkontakte.android.ACTION_FRIEND_STATUS_CHANGED" == intent.action) {
                // A missing id or status extra defaults to 0.
                val userId = intent.getIntExtra("id", 0)
                val status = intent.getIntExtra("status", 0)
                // Every profile item whose uid matches is changed in place: status 1 or 3 sets
                // isFriend, and any other value clears it. The updater returns the same item
                // instance.
                getAdapter().updateIf({ item -> (item as? SearchProfileItem)?.profile?.uid == userId }, { item ->
                    (item as SearchProfileItem).profile?.isFriend = status == 1 || status == 3
                    item
                })
            }
        }
    }

    override fun onDestroyView() {
        paginatedView = null
        super.onDestroyView()
    }

    /**
     * The adapter is created on first access and reused after that, so its items outlive view
     * recreation.
     */
    fun getAdapter(): Adapter {
        if (searchAdapter == null) {
            searchAdapter = createAdapter()
        }
        return searchAdapter!!
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(friendStatusReceiver)
    }

    abstract fun createPaginationHelper(paginationView: RecyclerPaginatedView): PaginationHelper

    override fun setSearchQuery(query: String?) {
        // An equal query does nothing, so the adapter is cleared and onQueryChanged is called only
        // on a real change, including a change to or from null.
        if (searchQuery != query) {
            searchQuery = query
            getAdapter().clear()
            onQueryChanged(query)
        }

    }

    override fun scrollToTop() {
        paginatedView?.recyclerView?.scrollToPosition(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        paginatedView = SearchRecyclerPaginatedView(activity)
        setupRecyclerView(paginatedView!!)
        return paginatedView
    }

    abstract fun createAdapter(): Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is registered with a permission, so only senders that hold it can deliver
        // this broadcast.
        activity?.registerReceiver(friendStatusReceiver, IntentFilter("com.vkontakte.android.ACTION_FRIEND_STATUS_CHANGED"), "com.dalsaza.lite.permission.ACCESS_DATA", null)
        // The query from the arguments is set directly, without clearing the adapter or calling
        // onQueryChanged.
        arguments?.let { searchQuery = it.getString("query") }
    }

    fun setupRecyclerView(recycler: RecyclerPaginatedView) {
        recycler.createLayoutBuilder(AbstractPaginatedView.LayoutType.LINEAR).build()
        recycler.setAdapter(getAdapter())
        // 8dp of vertical padding, with clipToPadding false, lets items scroll into the padding
        // area.
        recycler.recyclerView.setPadding(0, Screen.dp(8), 0, Screen.dp(8))
        recycler.recyclerView?.run {
            clipToPadding = false
            itemAnimator = DefaultItemAnimator()
            // Posts a DiscoverSearchEvent whenever the user starts dragging this list.
            addOnScrollListener(ScrollEventListener())
        }
        // The pagination helper is created last, after the layout and adapter are attached to the
        // view.
        paginationHelper = createPaginationHelper(recycler)
    }

    abstract fun onQueryChanged(query: String?)


}
