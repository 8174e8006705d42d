package com.vk.search.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKList
import com.vk.api.search.SearchGetHints
import com.vk.bus.RxBus
import com.vk.common.recycler.RecyclerItem
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.dto.discover.search.SearchProfileListItem
import com.vk.extensions.bindToFragment
import com.vk.lists.HeaderAdapter
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.search.holder.SearchAllListHeaderHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The search page of users and communities (search.getHints), page by page; with no query, the
 * recent profiles. A profile tapped, or posted on the bus as [EventAddToRecent], goes to the
 * front of the recents row.
 */
class AllSearchFragment : BaseSearchFragment<AllSearchAdapter>(), PaginationHelper.PagedDataProvider<VKList<RecyclerItem>> {

    /** Posted when a profile was opened from elsewhere in the search. */
    class EventAddToRecent(val profile: UserProfile)

    /** The "People" title before the first profile that follows a row of another kind. */
    class SectionHeaderDelegate(ctx: Context) : HeaderAdapter.HeaderDelegate<RecyclerItem> {
        private val title = ctx.getString(R.string.search_people)

        override fun showHeaderBefore(item: RecyclerItem?) = false

        override fun showHeaderAfter(item: RecyclerItem?) = false

        override fun showHeaderBetween(item: RecyclerItem?, item1: RecyclerItem?, position: Int, counts: Int) =
                item !is SearchProfileItem && item1 is SearchProfileItem

        override fun getHeaderViewType() = 2

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = SearchAllListHeaderHolder(parent, null)

        override fun bindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) =
                (holder as SearchAllListHeaderHolder).bind(title, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.instance.events.filter { it is EventAddToRecent }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddToRecentConsumer(this)).bindToFragment(this)
    }

    override fun createAdapter() = AllSearchAdapter(this)

    override fun createPaginationHelper(paginationView: RecyclerPaginatedView): PaginationHelper =
            PaginationHelper.createWithOffset(this).build(paginationView)

    override fun onQueryChanged(query: String?) {
        paginationHelper?.reload()
    }

    override fun loadNext(offset: Int, helper: PaginationHelper): Observable<VKList<RecyclerItem>> =
            SearchGetHints(searchQuery ?: "", offset, helper.pageSize).toUiObservable()

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = loadNext(0, helper)

    override fun onNewData(observable: Observable<VKList<RecyclerItem>>, isReload: Boolean, helper: PaginationHelper) {
        observable.subscribe({ list ->
            if (isReload) getAdapter().clear()
            getAdapter().appendItems(list)
            helper.setTotalCount(list.total)
        }, SearchErrorConsumer).bindToFragment(this)
    }

    /** Puts the profile at the front of the recents row, where that row is shown. */
    fun addToRecent(profile: UserProfile) {
        getAdapter().updateIf({ it is SearchProfileListItem }) { item ->
            SearchProfileListItem(listOf(profile) + (item as SearchProfileListItem).profiles.filter { it.uid != profile.uid })
        }
    }
}
