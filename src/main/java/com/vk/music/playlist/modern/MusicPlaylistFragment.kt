/*
 * Builds a playlist's screen from the Playlist passed in its arguments. A presenter fetches the
 * tracks and, after each fetch, calls updateState, which hands the presenter's state to the screen
 * adapter. A PlaylistModelImpl owned by the fragment lets the header follow the playlist, and the
 * result comes back to onPlaylistLinkResult as a toast. Tracks load on every onResume and whenever
 * the Music event bus reports a playlist with the same owner and id. That subscription lasts from
 * onCreateView to onDestroyView, while the player listener is held only from onResume to onPause.
 */
package com.vk.music.playlist.modern

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.audio.AudioGet
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink
import com.vk.music.PlayerRefer
import com.vk.music.engine.Music
import com.vk.music.engine.events.PlaylistChangedEvent
import com.vk.music.model.PlayerModelImpl
import com.vk.music.playlist.PlaylistModel
import com.vk.music.playlist.PlaylistModelImpl
import com.vk.music.playlist.modern.adapters.MusicPlaylistScreenAdapter
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable

/** A playlist's screen: its header and its tracks grouped by album part; reloaded each time it shows and when its playlist changes (the Music bus). */
class MusicPlaylistFragment : FragmentImpl(), MusicPlaylistContract.PlaylistViewControl, PlaylistModel.Listener {
    private lateinit var presenter: MusicPlaylistPresenter
    private lateinit var adapter: MusicPlaylistScreenAdapter
    private lateinit var stateListener: PlaylistStateListener
    private var changes: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both !! assume the fragment was opened through Builder, which stores the playlist under
        // KEY_PLAYLIST; without it, creating the view throws.
        val playlist = arguments!!.getParcelable<Playlist>(KEY_PLAYLIST)!!
        presenter = MusicPlaylistPresenter(playlist, this)
        stateListener = PlaylistStateListener(presenter)
        // The fragment observes this model for follow results, and the adapter passes the model to
        // the header, which calls follow on it.
        val model = PlaylistModelImpl(playlist).also { it.addObserver(this) }
        // Events are matched by owner id and id, not by object identity, so a changed copy of the
        // same playlist still triggers a reload.
        changes = Music.events.ofType(PlaylistChangedEvent::class.java)
            .filter { it.playlist.ownerId == playlist.ownerId && it.playlist.id == playlist.id }.subscribe { presenter.load() }
        // The adapter's refer is MY_MUSIC carrying this playlist's owner id and its id as text.
        adapter = MusicPlaylistScreenAdapter(PlayerRefer.MY_MUSIC.copyWithOwner(playlist.ownerId, playlist.id.toString()), presenter, presenter.playerModel, model)
        return RecyclerView(inflater.context).also {
            it.id = R.id.list
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.playerModel.addListener(stateListener)
        // Loading on every resume refreshes the tracks after the user comes back from another
        // screen, such as the edit screen opened from the header.
        presenter.load()
    }

    override fun onDestroyView() {
        changes?.dispose()
        super.onDestroyView()
    }

    override fun onPause() {
        presenter.playerModel.removeListener(stateListener)
        super.onPause()
    }

    /**
     * The third flag is true once the presenter has left LOADING, that is for TRACKS, EMPTY_OWN
     * and ERROR.
     */
    override fun updateState() = adapter.show(
        PlaylistScreenUiConfig(presenter.playlist, presenter.displayingType, presenter.displayingType != PlaylistDisplayingType.LOADING, false, false, false),
        presenter.tracks, presenter.error)

    override fun onPlaylistLinkResult(link: PlaylistLink?, error: VKApiExecutionException?) {
        // A null error means success, so the fixed success string is shown; otherwise the API
        // error's message is shown.
        Toast.makeText(context, error?.message ?: getString(R.string.music_track_changed), Toast.LENGTH_SHORT).show()
    }

    /** Opens playlist's screen. */
    class Builder(playlist: Playlist) : Navigator(MusicPlaylistFragment::class.java) {
        init {
            args.putParcelable(KEY_PLAYLIST, playlist)
        }
    }

    companion object {
        const val KEY_PLAYLIST = "playlist"
    }
}

/** Loads the playlist's tracks (audio.get of its album id); an own playlist without tracks shows its empty row. */
class MusicPlaylistPresenter(
    override val playlist: Playlist,
    override val playlistViewControl: MusicPlaylistContract.PlaylistViewControl
) : MusicPlaylistContract.PlaylistContractPresenter {
    /**
     * Each presenter has its own player model. The fragment attaches its state listener to it
     * while resumed, and the adapter plays through it.
     */
    val playerModel = PlayerModelImpl()
    override var tracks: List<MusicTrack> = emptyList()
    override var displayingType = PlaylistDisplayingType.LOADING
    override var error: String? = null
    private var loading: Disposable? = null

    /**
     * Each call disposes of the previous request first, so only the latest answer updates state.
     * On success an empty list gives EMPTY_OWN only when the current user owns the playlist;
     * another user's empty playlist gives TRACKS with no rows. On failure the old tracks are kept,
     * but the adapter draws tracks only for TRACKS.
     */
    override fun load() {
        loading?.dispose()
        loading = AudioGet(playlist.ownerId, playlist.id).toObservable().subscribe({
            tracks = it
            error = null
            displayingType = if (it.isEmpty() && VKAccountManager.isCurrentUser(playlist.ownerId)) PlaylistDisplayingType.EMPTY_OWN else PlaylistDisplayingType.TRACKS
            playlistViewControl.updateState()
        }, {
            error = it.message
            displayingType = PlaylistDisplayingType.ERROR
            playlistViewControl.updateState()
        })
    }
}
