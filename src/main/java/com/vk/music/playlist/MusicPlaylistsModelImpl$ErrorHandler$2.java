/*
 * A model observer that reports one error to each listener it is applied to. It passes the parent
 * handler's owner as the PlaylistsModel and the stored Throwable.
 */
package com.vk.music.playlist;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.music.engine.ObservableModel.ModelObserver;
import com.vk.music.model.PlaylistsModel;
import com.vk.music.model.PlaylistsModel.Listener;

final class MusicPlaylistsModelImpl$ErrorHandler$2<T> implements ModelObserver<Listener> {
    final MusicPlaylistsModelImpl$ErrorHandler parent;
    final Throwable error;

    MusicPlaylistsModelImpl$ErrorHandler$2(MusicPlaylistsModelImpl$ErrorHandler parent, Throwable error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public final void notifyObserver(Listener listener) {
        // The cast throws ClassCastException if the stored error is a non-null Throwable of any
        // other type.
        listener.onPlaylistError((PlaylistsModel) this.parent.owner, (VKApiExecutionException) this.error);
    }
}
