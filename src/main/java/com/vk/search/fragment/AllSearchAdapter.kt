/*
 * Adapter for the combined search screen. It adds a section header and a recents header, and gives
 * profile and profile-list holders a callback that passes a profile to fragment.addToRecent. The
 * recents header's clear action removes the recent profiles row and sends a request to clear
 * recents.
 */
package com.vk.search.fragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.api.search.SearchClearRecents
import com.vk.search.adapter.BaseSearchAdapter
import com.vk.search.holder.SearchHolder
import com.vk.search.holder.SearchListHolder
import com.dalsaza.lite.utils.L

class AllSearchAdapter(private val fragment: AllSearchFragment) : BaseSearchAdapter() {

    // Removes the recent profiles list and clears the recents on the server
    private fun clearRecentItems() {
        // Only the first TYPE_PROFILE_LIST row is removed. Returning right after removeItemAt
        // stops the loop from going on over a list that has just changed.
        for ((index, item) in list.withIndex()) {
            if (item?.viewType == BaseSearchAdapter.TYPE_PROFILE_LIST) {
                removeItemAt(index)
                // The request's result is ignored, and errors are only logged.
                SearchClearRecents().toObservable().subscribe({ }, { L.d(it) })
                return
            }
        }
    }

    init {
        // fragment.activity!! throws if the adapter is built before the fragment is attached to an
        // activity.
        addHeaderDelegate(AllSearchFragment.SectionHeaderDelegate(fragment.activity!!))
        addHeaderDelegate(AllSearchHeaderDelegate(fragment.activity!!, { clearRecentItems() }))
    }


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            BaseSearchAdapter.TYPE_PROFILE_ITEM -> return SearchHolder(this, parent, { fragment.addToRecent(it) })
            BaseSearchAdapter.TYPE_PROFILE_LIST -> return SearchListHolder(parent, { fragment.addToRecent(it) })
            else -> return super.onCreateItemViewHolder(parent, viewType)
        }
    }

}
