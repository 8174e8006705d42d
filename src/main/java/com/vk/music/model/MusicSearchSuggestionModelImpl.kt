/*
 * Provides search history and catalogue suggestions for the music search. The history lives only
 * in prefs: addQuery rewrites it, and suggestions reads it back on every call with no cache.
 * reload fetches the catalogue's sections. Listeners hear onRefreshFinished when results arrive or
 * fail, and when the history changes through query or clear; addQuery on its own tells nobody.
 */
package com.vk.music.model

import android.content.SharedPreferences
import android.os.Bundle
import com.vk.api.audio.AudioGetCatalog
import com.vk.dto.music.Section
import com.vk.music.PlayerRefer
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the last 10 searched queries, newest first, in prefs ("queries", one a line), and the
 * suggested query in the saved state; the catalogue's suggested queries are the titles of its
 * suggestions sections.
 */
class MusicSearchSuggestionModelImpl(private val prefs: SharedPreferences) : MusicSearchSuggestionModel {

    private var suggestedQuery: String? = null
    private var results: List<String>? = null
    private var request: Disposable? = null
    private val listeners = CopyOnWriteArrayList<MusicSearchSuggestionModel.MusicModelListener>()

    override fun addQuery(query: String) {
        if (query.isBlank()) return
        // A repeated query moves to the front instead of appearing twice: history [b, a] plus a
        // gives [a, b]. take(10) then drops anything past the tenth.
        val queries = listOf(query) + suggestions().filter { it != query }
        prefs.edit().putString("queries", queries.take(10).joinToString("\n")).apply()
    }

    override fun setSuggestedQuery(query: String) {
        suggestedQuery = query
    }

    /**
     * A missing key gives an empty string, whose split yields one empty item that the filter
     * drops, so no history reads as an empty list.
     */
    override fun suggestions() = (prefs.getString("queries", "") ?: "").split('\n').filter { it.isNotEmpty() }

    override fun results() = results

    override fun reload() {
        // Cancels a reload still running, so only the newest answer sets results.
        request?.dispose()
        request = AudioGetCatalog.Builder(PlayerRefer.SEARCH.source).build().toObservable().subscribe({ sections ->
            results = sections.filter { it.type == Section.Type.SUGGESTIONS }.map { it.title }
            notifyChanged()
        }, {
            // A failure leaves an empty list rather than null, so results no longer reads as not
            // loaded.
            results = emptyList()
            notifyChanged()
        })
    }

    override fun query(query: String) {
        addQuery(query)
        notifyChanged()
    }

    override fun clear() {
        prefs.edit().remove("queries").apply()
        notifyChanged()
    }

    private fun notifyChanged() = listeners.forEach { it.onRefreshFinished() }

    override fun addListener(listener: MusicSearchSuggestionModel.MusicModelListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: MusicSearchSuggestionModel.MusicModelListener) {
        listeners.remove(listener)
    }

    override fun activate() {}

    override fun deactivate() {
        request?.dispose()
    }

    override fun restoreState(bundle: Bundle) {
        suggestedQuery = bundle.getString("suggestedQuery")
    }

    override fun saveState() = Bundle().apply { putString("suggestedQuery", suggestedQuery) }
}
