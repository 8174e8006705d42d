/*
 * Model observer that reports a playlist-link API failure to a listener as onPlaylistLinkResult
 * with a null result and the stored error.
 */
package com.vk.music.playlist

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.music.engine.ObservableModel

internal class PlaylistErrorNotifier<T>(private val error: VKApiExecutionException) : ObservableModel.ModelObserver<PlaylistModel.Listener> {

    override fun notifyObserver(modelListener: PlaylistModel.Listener) {
        modelListener.onPlaylistLinkResult(null, error)
    }
}
