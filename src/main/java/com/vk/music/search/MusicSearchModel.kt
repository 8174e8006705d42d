package com.vk.music.search

import android.os.Bundle

/** The music search: a query, its catalogue sections and the suggested queries. */
interface MusicSearchModel {

    interface SearchObserver {
        fun onSectionsUpdated()
        fun onQuerySuggested(query: String)
    }

    val query: String

    fun search(query: String)

    fun restoreState(state: Bundle)

    fun saveState(): Bundle

    fun addObserver(observer: SearchObserver)

    fun removeObserver(observer: SearchObserver)

    fun activate()

    fun release()
}
