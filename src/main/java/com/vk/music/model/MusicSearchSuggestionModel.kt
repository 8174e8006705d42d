package com.vk.music.model

import com.vk.music.engine.ActiveModel

/**
 * The queries searched before (suggestions) and the queries the catalogue suggests (results, null
 * until loaded by reload); listeners hear when either changes.
 */
interface MusicSearchSuggestionModel : ActiveModel {
    interface MusicModelListener {
        fun onRefreshFinished()
    }

    fun addQuery(query: String)

    fun setSuggestedQuery(query: String)

    fun suggestions(): List<String>

    fun results(): List<String>?

    fun reload()

    /** A query picked from the lists: it goes first in the searched ones. */
    fun query(query: String)

    /** Forgets the searched queries. */
    fun clear()

    fun addListener(listener: MusicModelListener)

    fun removeListener(listener: MusicModelListener)
}
