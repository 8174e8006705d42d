package com.vk.dto.music

/**
 * The catalogue's suggestion for a search: the query it suggests and where the results for it
 * start.
 */
class MusicSearchSuggestions(private val suggestedQuery: String, private val startFrom: String?) {
    fun suggestedQuery() = suggestedQuery

    fun startFrom() = startFrom
}
