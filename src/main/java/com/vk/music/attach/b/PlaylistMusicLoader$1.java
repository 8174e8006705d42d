/*
 * Receives the playlist request's events for its loader. It stores the subscription as the
 * loader's pending load so the next load can dispose it, and clears it on error or completion.
 */
package com.vk.music.attach.b;

import com.dalsaza.lite.data.VKList;
import com.vk.dto.music.MusicTrack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Follows one load of a playlist's tracks and tells the loader's listeners of each step.
 */
class PlaylistMusicLoader$1 implements Observer<VKList<MusicTrack>> {
    final PlaylistMusicLoader loader;

    PlaylistMusicLoader$1(PlaylistMusicLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSubscribe(Disposable d) {
        loader.loading = d;
        loader.notifyListeners(new PlaylistMusicLoader$1$1(this));
    }

    @Override
    public void onNext(VKList<MusicTrack> list) {
        // Each emitted list replaces the tracks instead of being appended, so listeners see the
        // whole current list; the title goes out first, then the tracks.
        loader.tracks.clear();
        loader.tracks.addAll(list);
        loader.notifyListeners(l -> l.onTitleLoaded(loader, loader.playlist.getTitle()));
        loader.notifyListeners(l -> l.onTracksLoaded(loader, loader.tracks));
    }

    @Override
    public void onError(Throwable e) {
        loader.loading = null;
        loader.notifyListeners(l -> l.onError(loader, e.getMessage()));
    }

    @Override
    public void onComplete() {
        loader.loading = null;
    }
}
