/*
 * Applies one page of search results. On a refresh it first scrolls the fragment to the top, then
 * appends the items to the adapter and passes the list's total count to the pagination helper.
 */
package com.vk.search.fragment

import com.vk.common.recycler.RecyclerItem
import com.vk.lists.PaginationHelper
import com.dalsaza.lite.data.VKList
import io.reactivex.functions.Consumer

internal class SearchResultsConsumer(
        private val fragment: ParameterizedSearchFragment,
        private val refresh: kotlin.Boolean,
        private val paginationHelper: PaginationHelper)
    : Consumer<VKList<RecyclerItem>> {
    override fun accept(list: VKList<RecyclerItem>) {
        if (refresh) fragment.scrollToTop()
        fragment.getAdapter().appendItems(list)
        paginationHelper.setTotalCount(list.total)
    }
}
