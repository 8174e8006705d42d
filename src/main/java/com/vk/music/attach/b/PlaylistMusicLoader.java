/*
 * Holds the playlist, its tracks and the pending load, which PlaylistMusicLoader$1 fills in. The
 * observer records the subscription when it subscribes, replaces the tracks on each result and
 * notifies listeners through notifyListeners.
 */
package com.vk.music.attach.b;

import com.vk.api.audio.AudioGet;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Loads the tracks of one playlist (audio.get with album_id) and tells its listeners.
 */
public class PlaylistMusicLoader {
    final Playlist playlist;
    final List<MusicTrack> tracks = new ArrayList<>();
    private final List<PlaylistMusicLoader$Listener> listeners = new ArrayList<>();
    Disposable loading;

    public PlaylistMusicLoader(Playlist playlist) {
        this.playlist = playlist;
    }

    public void addListener(PlaylistMusicLoader$Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaylistMusicLoader$Listener listener) {
        listeners.remove(listener);
    }

    /** Loads the tracks again; a load still running is dropped. */
    public void load() {
        if (loading != null) {
            loading.dispose();
        }
        // The loading field is set by the observer's onSubscribe, not here, so the disposal above
        // reaches the request started by the previous call.
        new AudioGet(playlist.getOwnerId(), playlist.getId()).toObservable().subscribe(new PlaylistMusicLoader$1(this));
    }

    void notifyListeners(PlaylistMusicLoader$Callback<PlaylistMusicLoader$Listener> callback) {
        // A copy is iterated so listeners may unregister during a notice.
        for (PlaylistMusicLoader$Listener listener : new ArrayList<>(listeners)) {
            callback.accept(listener);
        }
    }
}
