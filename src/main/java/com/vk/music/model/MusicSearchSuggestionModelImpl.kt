package com.vk.music.model

import android.content.SharedPreferences
import android.os.Bundle

/**
 * Keeps the last 10 searched queries, newest first, in prefs ("queries", one a line), and the
 * suggested query in the saved state.
 */
class MusicSearchSuggestionModelImpl(private val prefs: SharedPreferences) : MusicSearchSuggestionModel {

    private var suggestedQuery: String? = null

    override fun addQuery(query: String) {
        if (query.isBlank()) return
        val queries = listOf(query) + (prefs.getString("queries", "") ?: "").split('\n').filter { it.isNotEmpty() && it != query }
        prefs.edit().putString("queries", queries.take(10).joinToString("\n")).apply()
    }

    override fun setSuggestedQuery(query: String) {
        suggestedQuery = query
    }

    override fun activate() {}

    override fun deactivate() {}

    override fun restoreState(bundle: Bundle) {
        suggestedQuery = bundle.getString("suggestedQuery")
    }

    override fun saveState() = Bundle().apply { putString("suggestedQuery", suggestedQuery) }
}
