package com.vk.music.playlist;

import com.vk.dto.music.Playlist;
import com.vk.music.engine.ObservableModel.ModelObserver;
import com.vk.music.model.PlaylistsModel;
import com.vk.music.model.PlaylistsModel.Listener;

import java.util.ArrayList;

final class MusicPlaylistsModelImpl$1$PlaylistRemovedNotifier<T> implements ModelObserver<Listener> {
    final ArrayList playlists;
    final MusicPlaylistsModelImpl$1 outer;
    final int index;
    private Playlist removed;
    private boolean isRemoved;

    MusicPlaylistsModelImpl$1$PlaylistRemovedNotifier(ArrayList playlists, MusicPlaylistsModelImpl$1 outer, int index) {
        this.playlists = playlists;
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void notifyObserver(Listener listener) {
        // The first call removes the element at index from the shared list; every call hands that
        // playlist to the listener. An out-of-range index throws IndexOutOfBoundsException.
        if (!this.isRemoved) {
            this.removed = (Playlist) this.playlists.remove(this.index);
            this.isRemoved = true;
        }
        listener.onPlaylistRemoved((PlaylistsModel) this.outer.owner, this.removed, false);
    }
}
