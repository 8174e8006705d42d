package com.vk.dto.music

/**
 * The catalogue's suggestion for a search: the query it suggests and where the results for it
 * start.
 */
class MusicSearchSuggestions(private val suggestedQuery: String, private val startFrom: String?) {
    fun suggestedQuery() = suggestedQuery

    fun startFrom() = startFrom

    /** The text shown: the suggested query. */
    val text: String
        get() = suggestedQuery

    /** The query typed, highlighted in the text where it occurs. */
    var query = ""
}
