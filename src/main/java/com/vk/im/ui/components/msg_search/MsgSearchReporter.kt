/*
 * Reports message-search analytics to VkTracker and keeps state across calls in volatile fields.
 * reset marks the start time and clears the other state. onSearchStarted remembers the latest
 * query, and onResultSelected reports success with the elapsed time and sets resultSelected.
 * onSearchHidden then reports a cancel unless that flag is set, and clears it. time_spent is
 * measured from the last reset, so if reset never ran, searchStartTime is 0 and time_spent equals
 * the current time.
 */
package com.vk.im.ui.components.msg_search

import com.vk.analytics.eventtracking.Event
import com.vk.analytics.eventtracking.VkTracker
import com.vk.core.network.TimeProvider
import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.Source
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.vc.HideReason

object MsgSearchReporter {


    private val timeProvider = TimeProvider
    @Volatile
    private var lastSearch: SearchEvent? = null
    @Volatile
    private var resultSelected: Boolean = false
    @Volatile
    private var searchStartTime: Long = 0

    fun onSourceSwitched() {
        VkTracker.trackEvent("IM.SEARCH.SOURCE_SWITCHED")
    }

    fun onSearchStarted(source: Source, mode: SearchMode, query: String) {
        lastSearch = SearchEvent(source, mode, query)
    }

    fun onResultSelected(selectionMode: SelectionMode, resultPos: Int) {
        // Copies the field locally so the null check and the event read the same SearchEvent.
        val lastSearch = lastSearch
        if (lastSearch != null) {
            // source, mode and query length come from the last started search, while time_spent
            // runs from reset, not from onSearchStarted.
            VkTracker.track(
                    Event
                            .builder()
                            .name("IM.SEARCH.SUCCEED")
                            .addParam("source", lastSearch.source)
                            .addParam("mode", lastSearch.mode)
                            .addParam("fwd_search", selectionMode == SelectionMode.CHOOSE)
                            .addParam("query_length", lastSearch.query.length)
                            .addParam("result_pos", resultPos)
                            .addParam("time_spent", timeProvider.currentTimeMillis() - searchStartTime)
                            .build()
            )
            resultSelected = true
        }
    }

    fun onSearchHidden(reason: HideReason) {
        // One selection suppresses exactly one following cancel event, then the flag resets so a
        // later hide reports normally.
        if (resultSelected) {
            resultSelected = false
            return
        }

        // miss_click is true when the search is hidden with no search started since the last
        // reset.
        VkTracker.track(
                Event
                        .builder()
                        .name("IM.SEARCH.CANCELED")
                        .addParam("time_spent", timeProvider.currentTimeMillis() - searchStartTime)
                        .addParam("miss_click", lastSearch == null)
                        .addParam("hide_reason", reason)
                        .build()
        )
    }

    fun onTabSwitched(tabSwitchedByUser: Boolean, mode: SearchMode) {
        VkTracker.track(
                Event
                        .builder()
                        .name("IM.SEARCH.TAB_SWITCHED")
                        .addParam("tab_switched_by_user", tabSwitchedByUser)
                        .addParam("to_tab", mode)
                        .build()
        )
    }

    fun reset() {
        searchStartTime = timeProvider.currentTimeMillis()
        lastSearch = null
        resultSelected = false
    }

    fun onVoiceSearch() {
        VkTracker.trackEvent("IM.SEARCH.VOICE")
    }

    private data class SearchEvent(
            val source: Source,
            val mode: SearchMode,
            val query: String
    )
}
