/*
 * Holds one search page's title, mode, delay value, load-more check and list adapter; hasResults
 * reads the adapter's current state according to the mode.
 */
package com.vk.im.ui.components.msg_search.vc

import com.vk.im.engine.models.SearchMode

class SearchPageData(
    val title: String,
    val canLoadMore: () -> Boolean,
    val mode: SearchMode,
    val timestamp: Long,
    val adapter: MsgSearchListAdapter,
    var lastQuery: String = ""
) {
    val hasResults: Boolean
        get() = when (this.mode) {
            SearchMode.PEERS -> this.adapter.state.peers.isNotEmpty()
            SearchMode.MESSAGES -> this.adapter.state.messages.isNotEmpty()
            // In ALL mode the page has results if either messages or peers are non-empty.
            SearchMode.ALL -> this.adapter.state.let {
                if (it.messages.isEmpty()) {
                    it.peers.isNotEmpty()
                } else {
                    true
                }
            }
        }
}
