/*
 * Pages through one owner's playlists, PAGE at a time, and keeps only those that pass the current
 * filter. load fetches from offset, and loadMore and reload both go through it, while the loading
 * field lets only one request run. reload resets paging and drops the list; setFilter calls it
 * only when the filter really changes. deletePlaylist reports back through separate handler
 * classes that call notifyListeners.
 */
package com.vk.music.playlist

import android.content.Context
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.audio.AudioGetPlaylists
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistOwner
import com.vk.music.model.PlaylistsModel
import com.vk.api.audio.AudioChange
import com.vk.music.engine.ObservableModel
import io.reactivex.disposables.Disposable

/** The playlists of ownerId (audio.getPlaylists, PAGE at a time), kept when they pass the filter. */
class MusicPlaylistsModelImpl(private val ownerId: Int, private val selectionMode: Boolean = false) : PlaylistsModel {
    private val listeners = LinkedHashSet<PlaylistsModel.Listener>()
    /**
     * Null until the first page arrives, and loadMore waits for it. A failed first load leaves it
     * null, with error set.
     */
    private var playlists: ArrayList<Playlist>? = null
    private var error: Throwable? = null
    private var filter = 0
    /**
     * Counts the playlists received before filtering, so the next page starts right after the last
     * one fetched.
     */
    private var offset = 0
    private var more = true
    private var loading: Disposable? = null

    override fun isFiltersEnabled() = !selectionMode
    override fun isSelectionMode() = selectionMode
    override fun hasCustomTitle() = false
    override fun getTitle(context: Context) = getOwner().ownerName() ?: ""
    override fun isCurrentUser() = VKAccountManager.isCurrentUser(ownerId)
    override fun getOwner() = PlaylistOwner(ownerId, if (isCurrentUser()) VKAccountManager.getCurrent().name else null, null)
    override fun getFilter() = filter
    override fun isHeaderVisible() = isCurrentUser() && !selectionMode
    override fun getPlaylists(): List<Playlist>? = playlists
    override fun getError() = error
    override fun hasMore() = more

    override fun setFilter(filter: Int) {
        if (this.filter != filter) {
            this.filter = filter
            reload()
        }
    }

    private fun passes(playlist: Playlist) = when (filter) {
        // 3 keeps the owner's own playlists, 2 keeps those of other owners, and any value not
        // listed keeps all.
        3 -> playlist.ownerId == ownerId
        2 -> playlist.ownerId != ownerId
        1 -> false
        else -> true
    }

    override fun load() {
        // While a load is running, another call does nothing.
        if (loading != null) return
        loading = AudioGetPlaylists(ownerId, offset, PAGE).toUiObservable().subscribe({ page ->
            loading = null
            offset += page.size
            // For example, with total 45, pages of 20, 20 and 5 bring offset to 45 and more turns
            // false. An empty page also ends paging.
            more = page.size > 0 && offset < page.total
            (playlists ?: ArrayList<Playlist>().also { playlists = it }).addAll(page.filter(::passes))
            notifyChanged()
        }, {
            loading = null
            error = it
            notifyChanged()
        })
    }

    override fun loadMore() {
        if (more && playlists != null) load()
    }

    override fun reload() {
        // Disposing the running page keeps its late answer from appending to the cleared list.
        loading?.dispose()
        loading = null
        playlists = null
        error = null
        offset = 0
        more = true
        load()
    }

    override fun deletePlaylist(playlist: Playlist) {
        AudioChange("audio.deletePlaylist", null, playlist).toUiObservable()
            .subscribe(`MusicPlaylistsModelImpl$1`(this, playlist), `MusicPlaylistsModelImpl$ErrorHandler`(this))
    }

    private fun notifyChanged() = listeners.toList().forEach { it.onPlaylistsChanged(this) }

    /**
     * Public so that the deletion handlers, which are separate classes, can reach each listener.
     * It iterates a copy.
     */
    fun notifyListeners(change: ObservableModel.ModelObserver<PlaylistsModel.Listener>) =
        listeners.toList().forEach { change.notifyObserver(it) }

    override fun addListener(listener: PlaylistsModel.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PlaylistsModel.Listener) {
        listeners.remove(listener)
    }

    companion object {
        const val PAGE = 20
    }
}
