package com.vk.music.playlist

import com.vk.api.audio.AudioFollowPlaylist
import com.vk.dto.music.Playlist
import com.vk.music.engine.ObservableModel
import io.reactivex.disposables.Disposable

class PlaylistModelImpl(override val playlist: Playlist) : ObservableModel<PlaylistModel.Listener>(), PlaylistModel {

    /** The requests under way; slot 1 is following the playlist. */
    val loadingArray = arrayOfNulls<Disposable>(2)

    fun inListener(change: ObservableModel.ModelObserver<PlaylistModel.Listener>) = notifyObservers(change)

    /** Follows the playlist once at a time; listeners hear the copy's link or the error. */
    override fun follow() {
        if (loadingArray[1] == null) {
            loadingArray[1] = AudioFollowPlaylist(playlist).setCallback(PlaylistLinkCallback(this, playlist)).exec()
        }
    }
}
