/*
 * Hands each search observer the suggested query through onQuerySuggested.
 */
package com.vk.music.search

import com.vk.music.engine.ObservableModel

internal class SuggestionsObserver(private val query : String) : ObservableModel.ModelObserver<MusicSearchModel.SearchObserver> {
    override fun notifyObserver(observer: MusicSearchModel.SearchObserver) { observer.onQuerySuggested(query) }
}
