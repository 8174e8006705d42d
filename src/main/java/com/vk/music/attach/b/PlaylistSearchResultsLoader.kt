/*
 * Keeps one query with its first-page result or error, and compares the loaded count against the
 * total to page onward. setQuery resets the state and notifies listeners. load fetches offset 0
 * and replaces the result, and loadMore fetches from the loaded offset and merges that page into
 * the existing result. Listeners are held in a copy-on-write list, so they may be added or removed
 * during a notice.
 */
package com.vk.music.attach.b

import com.vk.api.audio.AudioSearchPlaylists
import com.vk.music.dto.PlaylistSearchResult
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Searches playlists by a query, a page at a time: the first page is the result (or the error),
 * later pages go to the listeners.
 */
class PlaylistSearchResultsLoader {
    interface Listener {
        fun onLoaderChanged(loader: PlaylistSearchResultsLoader)
        fun onMoreLoadFailed(loader: PlaylistSearchResultsLoader, error: String)
        fun onMoreLoaded(loader: PlaylistSearchResultsLoader, result: PlaylistSearchResult)
        fun onQueryChanged(loader: PlaylistSearchResultsLoader, query: String)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private var query = ""
    private var loaded = 0
    private var total = 0
    private var request: Disposable? = null
    var result: PlaylistSearchResult? = null
        private set
    var error: String? = null
        private set

    /**
     * addIfAbsent keeps a listener from being registered twice.
     */
    fun addListener(listener: Listener) = listeners.addIfAbsent(listener)

    fun removeListener(listener: Listener) = listeners.remove(listener)

    /** A new query drops the result and the error. */
    fun setQuery(query: String) {
        if (query == this.query) return
        this.query = query
        result = null
        error = null
        listeners.forEach { it.onQueryChanged(this, query) }
    }

    /**
     * False until a first page arrives; with pages of 30 and a total of 75, loaded goes 30, 60,
     * 75, and this turns false after the third page.
     */
    fun hasMore() = result != null && loaded < total

    fun load() {
        // A new first-page load drops any request in flight, including one started by loadMore.
        request?.dispose()
        request = AudioSearchPlaylists(query, 0, PAGE).toObservable().subscribe({ page ->
            request = null
            loaded = page.size
            total = page.getTotal()
            result = PlaylistSearchResult(page)
            error = null
            listeners.forEach { it.onLoaderChanged(this) }
        }, { e ->
            request = null
            error = e.message ?: e.toString()
            listeners.forEach { it.onLoaderChanged(this) }
        })
    }

    fun loadMore() {
        // Paging needs a first result to merge into and allows one request at a time; otherwise
        // the call is ignored.
        val shown = result ?: return
        if (request != null) return
        request = AudioSearchPlaylists(query, loaded, PAGE).toObservable().subscribe({ page ->
            request = null
            loaded += page.size
            total = page.getTotal()
            val more = PlaylistSearchResult(page)
            shown.merge(more)
            listeners.forEach { it.onMoreLoaded(this, more) }
        }, { e ->
            request = null
            listeners.forEach { it.onMoreLoadFailed(this, e.message ?: e.toString()) }
        })
    }

    private companion object {
        const val PAGE = 30
    }
}
