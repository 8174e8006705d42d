package com.vk.dto.discover.search

import com.vk.common.recycler.RecyclerItem
import com.dalsaza.lite.UserProfile

/** The row of recent profiles at the top of the search page. */
class SearchProfileListItem(val profiles: List<UserProfile>) : RecyclerItem() {
    override fun getViewType(): Int = 1
}

/** A link shown among the search results. */
class SearchLinkItem(val text: CharSequence) : RecyclerItem() {
    override fun getViewType(): Int = 4
}

/** A suggestion for the query, shown as text. */
class SearchSuggestItem(val text: String) : RecyclerItem() {
    override fun getViewType(): Int = 5
}
