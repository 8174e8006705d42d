package com.vk.music.playlist

import com.vk.music.engine.ObservableModel

/** Tells a listener the link the followed playlist got. */
internal class PlaylisistSuccessNotificator(private val callback: PlaylistLinkCallback) : ObservableModel.ModelObserver<PlaylistModel.Listener> {

    override fun notifyObserver(observer: PlaylistModel.Listener) {
        observer.onPlaylistLinkResult(callback.playlist.link, null)
    }
}
