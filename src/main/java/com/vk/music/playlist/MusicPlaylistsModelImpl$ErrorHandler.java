package com.vk.music.playlist;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

import io.reactivex.functions.Consumer;

/** A failed change of a playlist, told to the model's listeners as an API error. */
final class MusicPlaylistsModelImpl$ErrorHandler implements Consumer<Throwable> {
    final MusicPlaylistsModelImpl owner;

    MusicPlaylistsModelImpl$ErrorHandler(MusicPlaylistsModelImpl owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable e) {
        Throwable error = e instanceof VKApiExecutionException ? e
                : new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "audio.deletePlaylist", String.valueOf(e), null);
        owner.notifyListeners(new MusicPlaylistsModelImpl$ErrorHandler$2<>(this, error));
    }
}
