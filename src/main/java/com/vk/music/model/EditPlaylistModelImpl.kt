/*
 * Holds an editable copy of one playlist's tracks. activate fetches them once with AudioGet,
 * remove and move change the list in memory, and save sends the whole list with AudioEditPlaylist.
 * The load and the save share one request field, so save cancels a load still running and
 * deactivate cancels either. saveState and restoreState carry loaded tracks across a recreation,
 * and a restored model counts as loaded.
 */
package com.vk.music.model

import android.os.Bundle
import com.vk.api.audio.AudioEditPlaylist
import com.vk.api.audio.AudioGet
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.engine.ActiveModel
import com.vk.music.engine.Music
import com.vk.music.engine.ObservableModel
import com.vk.music.engine.events.PlaylistChangedEvent
import io.reactivex.disposables.Disposable

/**
 * The user's playlist being edited: its tracks are loaded, removed and reordered here and saved
 * together (audio.editPlaylist). offset is the track the editor opens at.
 */
class EditPlaylistModelImpl(val playlist: Playlist, val offset: Int) : ObservableModel<EditPlaylistModelImpl.Listener>(), ActiveModel {

    interface Listener {
        fun onTracksChanged(model: EditPlaylistModelImpl)

        /** The playlist was saved, or error says why not. */
        fun onSaved(model: EditPlaylistModelImpl, error: String?)
    }

    val tracks = ArrayList<MusicTrack>()
    /** Why the tracks did not load. */
    var error: String? = null
        private set
    private var loaded = false
    private var request: Disposable? = null

    private fun tell(block: (Listener) -> Unit) = notifyObservers(object : ModelObserver<Listener> {
        override fun notifyObserver(observer: Listener) = block(observer)
    })

    override fun activate() {
        // Returns while a load runs or after one succeeded. After a failure, loaded stays false
        // and request is null, so the next activate tries again.
        if (loaded || request != null) return
        request = AudioGet(playlist.ownerId, playlist.id).toObservable().subscribe({
            request = null
            loaded = true
            tracks.addAll(it)
            tell { l -> l.onTracksChanged(this) }
        }, {
            request = null
            error = it.message
            tell { l -> l.onTracksChanged(this) }
        })
    }

    override fun deactivate() {
        request?.dispose()
        request = null
    }

    /**
     * Removes the first track equal to track. Listeners are told even when it was not in the list.
     */
    fun remove(track: MusicTrack) {
        tracks.remove(track)
        tell { it.onTracksChanged(this) }
    }

    /** Moves the track at from to to. */
    fun move(from: Int, to: Int) = tracks.add(to, tracks.removeAt(from))

    fun save() {
        // Only a list that was loaded or restored is sent.
        if (!loaded) return
        request?.dispose()
        request = AudioEditPlaylist(playlist, tracks).toObservable().subscribe({
            request = null
            // Posted to Music before the listeners hear onSaved.
            Music.post(PlaylistChangedEvent(playlist, true))
            tell { l -> l.onSaved(this, null) }
        }, {
            request = null
            tell { l -> l.onSaved(this, it.message) }
        })
    }

    /**
     * Tracks are stored only once loaded. Restoring a state saved before the load leaves loaded
     * false, so activate fetches again.
     */
    override fun saveState() = Bundle().apply { if (loaded) putParcelableArrayList(KEY_TRACKS, tracks) }

    override fun restoreState(bundle: Bundle) {
        bundle.getParcelableArrayList<MusicTrack>(KEY_TRACKS)?.let {
            tracks.clear()
            tracks.addAll(it)
            loaded = true
        }
    }

    private companion object {
        const val KEY_TRACKS = "tracks"
    }
}
