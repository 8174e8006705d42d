/*
 * Maps search result items to view holders through each item's own viewType. getItemType reads the
 * type from the item, onCreateItemViewHolder picks a holder class for that type, and
 * onBindItemViewHolder casts the item to the DTO that matches the holder's class. Subclasses can
 * override creation for some types and fall back to this one for the rest.
 */
package com.vk.search.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.common.recycler.RecyclerItem
import com.vk.dto.discover.search.SearchLinkItem
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.dto.discover.search.SearchProfileListItem
import com.vk.dto.discover.search.SearchSuggestItem
import com.vk.lists.HeaderAdapter
import com.vk.search.holder.SearchHolder
import com.vk.search.holder.SearchLinkHolder
import com.vk.search.holder.SearchListHolder
import com.vk.search.holder.SearchSuggestHolder

open class BaseSearchAdapter : HeaderAdapter<RecyclerItem>() {

    companion object {

        const val TYPE_PROFILE_ITEM = 0

        const val TYPE_PROFILE_LIST = 1

        /**
         * Values 2 and 3 are not item types here, and 3 is the header view type returned by
         * AllSearchHeaderDelegate.
         */
        const val TYPE_LINK = 4

        const val TYPE_SUGGEST = 5
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            TYPE_PROFILE_ITEM -> return SearchHolder(this, parent)
            TYPE_PROFILE_LIST -> return SearchListHolder(parent)
            TYPE_LINK -> return SearchLinkHolder(parent)
            TYPE_SUGGEST -> return SearchSuggestHolder(parent)
        }
        // An unknown view type returns null instead of throwing.
        return null
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = getItemAt(position)
        // The cast assumes the item's viewType matches its DTO class, so a mismatch throws
        // ClassCastException. Holders of any other class are left unbound.
        when (holder) {
            is SearchHolder -> holder.bindSearchItem(item as SearchProfileItem)
            is SearchListHolder -> holder.bind(item as SearchProfileListItem)
            is SearchLinkHolder -> holder.bind(item as SearchLinkItem)
            is SearchSuggestHolder -> holder.bind(item as SearchSuggestItem)
        }
    }

    override fun getItemType(position: Int): Int {
        return getItemAt(position).viewType
    }

}
