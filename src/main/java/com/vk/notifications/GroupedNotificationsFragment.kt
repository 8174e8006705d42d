/*
 * Shows notifications.getGrouped results in a vertical paginated list under a toolbar, loading
 * pages through a PaginationHelper that works with a start-from cursor. The helper calls loadPage
 * for a first load or a reload and loadNextPage for later pages, then passes the observable to
 * subscribeToPage. subscribeToPage fills the adapter and stores the next cursor. The helper,
 * adapter and paginated view exist only while the view does. onDestroyView releases and nulls
 * them, so a bus reload or an arriving page after that leaves the adapter untouched.
 */
package com.vk.notifications

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.api.notifications.NotificationsGetGrouped
import com.vk.bus.RxBus
import com.vk.core.fragments.BaseFragment
import com.vk.dto.notifications.NotificationsGetGroupedResponse
import com.vk.extensions.bindToFragment
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildWith
import com.vk.navigation.NavigatorKeys
import com.vk.navigation.ScrolledToTop
import com.dalsaza.lite.toolbar.ToolbarHelper
import io.reactivex.Observable

/**
 * Notifications page by page (notifications.getGrouped; with the "query" argument, those that
 * hold it), under a toolbar titled by the "title" argument. A tap on the toolbar scrolls to the
 * top; a [NotificationsPresenter.ReloadEvent] on the bus reloads the list.
 */
open class GroupedNotificationsFragment : BaseFragment(), PaginationHelper.PaginationCallback<NotificationsGetGroupedResponse>, ScrolledToTop {
    protected var paginationHelper: PaginationHelper? = null
    protected var adapter: GroupedNotificationsAdapter? = null
    private var paginatedView: RecyclerPaginatedView? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Subscribed once in onCreate, so while no view exists paginationHelper is null and a
        // matching bus event reloads nothing.
        RxBus.instance.events.filter(ReloadEventFilter).subscribe { paginationHelper?.reload() }.bindToFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val toolbar = Toolbar(context)
        toolbar.title = arguments?.getString(NavigatorKeys.TITLE)
        toolbar.setOnClickListener { ToolbarClickFunction(this).invoke(it) }
        ToolbarHelper.setupToolbar(this, toolbar)
        val paginatedView = RecyclerPaginatedView(context)
        paginatedView.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).build()
        adapter = GroupedNotificationsAdapter()
        paginatedView.adapter = adapter
        this.paginatedView = paginatedView
        // Built after the adapter is set on the view, with this fragment as the callback whose
        // loadPage, loadNextPage and subscribeToPage it calls.
        paginationHelper = PaginationHelper.createWithStartFrom(this).buildWith(paginatedView)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(paginatedView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        paginationHelper?.release()
        paginationHelper = null
        paginatedView = null
        adapter = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Subclasses put their own items in by overriding addGroupMenuItem.
        addGroupMenuItem(menu, inflater)
    }

    /** The screen's own menu items; none here. */
    open fun addGroupMenuItem(menu: Menu?, menuInflater: MenuInflater) {
    }

    /**
     * Returns false when there is no view, so the caller knows nothing was scrolled.
     */
    override fun scrollToTop(): Boolean {
        paginatedView?.recyclerView?.scrollToPosition(0)
        return paginatedView != null
    }

    fun finish() {
        activity?.finish()
    }

    /**
     * A first load and a reload both start from an empty cursor, so the server sends the first
     * page. isReload only matters in subscribeToPage.
     */
    override fun loadPage(helper: PaginationHelper, isReload: Boolean) = loadNextPage("", helper)

    /**
     * The QUERY argument narrows the results, and is passed as null when absent. The page size
     * comes from the helper.
     */
    override fun loadNextPage(startFrom: String, helper: PaginationHelper): Observable<NotificationsGetGroupedResponse> =
            NotificationsGetGrouped(arguments?.getString(NavigatorKeys.QUERY), startFrom, helper.pageSize).toObservable()

    override fun subscribeToPage(observable: Observable<NotificationsGetGroupedResponse>, isReload: Boolean, helper: PaginationHelper) {
        observable.subscribe({
            // On a reload the old rows are cleared first, so the new first page replaces them
            // instead of being appended after them.
            if (isReload) {
                adapter?.clear()
            }
            adapter?.addAll(it.items)
            // The server's cursor is kept by the helper and handed back as startFrom on the next
            // loadNextPage call.
            helper.setNextFrom(it.nextFrom)
        }, ErrorToastConsumer.INSTANCE).bindToFragment(this)
    }
}
