/*
 * Keeps the loaded tracks in a list shared with MusicLoader$1, which appends each page, clears the
 * pending load and notifies listeners. load is the only entry point. It disposes any running
 * request, empties the list and then subscribes again, so a reload always starts from an empty
 * list.
 */
package com.vk.music.attach.b;

import com.vk.api.audio.AudioGet;
import com.vk.dto.music.MusicTrack;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Loads an owner's tracks (audio.get) for the attach-music screen and tells its listeners.
 */
public class MusicLoader {
    final List<MusicTrack> tracks = new ArrayList<>();
    private final List<MusicLoader$Listener> listeners = new ArrayList<>();
    private final int ownerId;
    Disposable loading;

    public MusicLoader(int ownerId) {
        this.ownerId = ownerId;
    }

    public List<MusicTrack> getTracks() {
        return tracks;
    }

    public void addListener(MusicLoader$Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(MusicLoader$Listener listener) {
        listeners.remove(listener);
    }

    /** Loads the tracks again from the start; a load still running is dropped. */
    public void load() {
        if (loading != null) {
            loading.dispose();
        }
        tracks.clear();
        loading = new AudioGet(ownerId).toObservable().subscribe(new MusicLoader$1(this), e -> {
            loading = null;
            notifyListeners(l -> l.onError(this, e.getMessage()));
        });
    }

    void notifyListeners(MusicLoader$Callback<MusicLoader$Listener> callback) {
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        for (MusicLoader$Listener listener : new ArrayList<>(listeners)) {
            callback.accept(listener);
        }
    }
}
