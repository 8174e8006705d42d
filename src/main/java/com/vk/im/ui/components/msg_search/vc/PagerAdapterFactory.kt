package com.vk.im.ui.components.msg_search.vc

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.vk.im.engine.models.SearchMode
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.MsgSearchState

/** The search's pages: people and messages in tabs when a result opens its chat, one page of both otherwise. */
class PagerAdapterFactory(private val context: Context, private val callback: VcCallback, private val inflater: LayoutInflater) {

    fun create(selectionMode: SelectionMode): MsgSearchPagerAdapter {
        val modes = if (selectionMode == SelectionMode.OPEN) listOf(SearchMode.PEERS, SearchMode.MESSAGES) else listOf(SearchMode.ALL)
        val pages = modes.map { mode ->
            val adapter = MsgSearchListAdapter(mode)
            val title = context.getString(if (mode == SearchMode.PEERS) R.string.vkim_msg_search_peers else R.string.vkim_msg_search_messages)
            // timestamp: the wait MsgSearchVc gives a query typed on this page, as on the search's opening.
            SearchPageData(title, { adapter.state.hasMore }, mode, 100L, adapter)
        }
        return Pages(pages, callback, inflater)
    }

    /** Applies a state to the pages of its mode (all pages for ALL) and shows each page's results, empty view (the failure's error) or nothing. */
    private class Pages(data: List<SearchPageData>, callback: VcCallback, inflater: LayoutInflater) : MsgSearchPagerAdapter(data, callback, inflater) {
        override fun bindPage(position: Int, holder: SearchViewHolder) = show(getData()[position], holder)

        override fun applyState(state: MsgSearchState) {
            getData().forEachIndexed { i, page ->
                if (state.mode == SearchMode.ALL || state.mode == page.mode) {
                    page.adapter.state = state
                    // A failed query counts as not searched on the page: its tab picked again searches it anew.
                    page.lastQuery = if (state.error == null) state.query else ""
                    getViewHolders().getOrNull(i)?.let { show(page, it) }
                }
            }
        }

        private fun show(page: SearchPageData, holder: SearchViewHolder) = when {
            page.hasResults -> holder.showRecycler()
            page.lastQuery.isEmpty() && page.adapter.state.error == null -> holder.hideAll()
            else -> {
                val error = page.adapter.state.error
                (holder.emptyView as TextView).text = error?.let { holder.emptyView.resources.getString(R.string.vkim_error, it.message ?: it.javaClass.simpleName) }
                        ?: holder.emptyView.resources.getString(R.string.vkim_msg_search_empty)
                holder.showEmpty()
            }
        }
    }
}
