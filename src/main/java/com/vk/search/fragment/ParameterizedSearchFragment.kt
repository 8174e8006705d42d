/*
 * Runs people search page by page through an offset-based PaginationHelper. loadNext asks
 * users.search for the query, the offset, the page size and the relation status kept in params,
 * and maps each user to a SearchProfileItem. A params event on the bus replaces params, clears the
 * list and reloads from offset 0. A query change also reloads. Tapped profiles are posted on the
 * bus for the all-search page's recents.
 */
package com.vk.search.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.data.VKList
import com.vk.bus.RxBus
import com.vk.common.recycler.RecyclerItem
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.extensions.bindToFragment
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.search.adapter.BaseSearchAdapter
import com.vk.search.holder.SearchHolder
import com.vk.search.view.PeopleSearchParamsView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The people search page: the users found (users.search) for the query and the parameters of its
 * [PeopleSearchParamsView], page by page. A new choice of parameters loads the page again; a
 * profile tapped goes to the recents of the all-search page.
 */
class ParameterizedSearchFragment : BaseSearchFragment<ParameterizedSearchFragment.ParameterizedSearchAdapter>(),
        PaginationHelper.PagedDataProvider<VKList<RecyclerItem>> {

    class ParameterizedSearchAdapter : BaseSearchAdapter() {
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? =
                if (viewType == TYPE_PROFILE_ITEM) SearchHolder(this, parent, ParameterizedSearchAdapterAddRecentProfile(this))
                else super.onCreateItemViewHolder(parent, viewType)

        /**
         * The all-search page gets the profile through the bus, as an EventAddToRecent, rather
         * than through a direct reference.
         */
        fun addRecentProfile(profile: UserProfile) = RxBus.instance.post(AllSearchFragment.EventAddToRecent(profile))
    }

    /**
     * This matches PeopleSearchParamsView's own starting value. Because selectRelation posts only
     * on a change, choosing that same relation first posts nothing and triggers no reload.
     */
    private var params = PeopleSearchParamsView.Params(com.dalsaza.lite.Relation.ANY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The filter is PeopleSearchFragment's, and the cast below relies on it letting only
        // Params through.
        RxBus.instance.events.filter(PeopleSearchFragment.paramsFilter).observeOn(AndroidSchedulers.mainThread()).subscribe {
            params = it as PeopleSearchParamsView.Params
            // Clearing before the reload keeps rows found under the old parameters off the screen
            // while the first page for the new parameters loads.
            getAdapter().clear()
            paginationHelper?.reload()
        }.bindToFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(PeopleSearchParamsView(inflater.context))
        // The parameters view sits above the list, and the base view is created with this layout
        // as its parent.
        layout.addView(super.onCreateView(inflater, layout, savedInstanceState))
        return layout
    }

    override fun createAdapter() = ParameterizedSearchAdapter()

    override fun createPaginationHelper(paginationView: RecyclerPaginatedView): PaginationHelper =
            PaginationHelper.createWithOffset(this).build(paginationView)

    override fun onQueryChanged(query: String?) {
        paginationHelper?.reload()
    }

    override fun loadNext(offset: Int, helper: PaginationHelper): Observable<VKList<RecyclerItem>> =
            ListAPIRequest<UserProfile>("users.search", JsonParser { UserProfile(it) })
                    .param("q", searchQuery).param("offset", offset).param("count", helper.pageSize)
                    .param("status", params.relation.id)
                    .toUiObservable().map { VKList.map<UserProfile, RecyclerItem>(it) { p -> SearchProfileItem(p, "search_people") } }

    /**
     * Both a reload and a pull-to-refresh load from offset 0.
     */
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = loadNext(0, helper)

    override fun onNewData(observable: Observable<VKList<RecyclerItem>>, isReload: Boolean, helper: PaginationHelper) {
        // Unlike AllSearchFragment, which fills its adapter inline, this page passes the results,
        // the isReload flag and the helper to SearchResultsConsumer.
        observable.subscribe(SearchResultsConsumer(this, isReload, helper), SearchErrorConsumer).bindToFragment(this)
    }
}
