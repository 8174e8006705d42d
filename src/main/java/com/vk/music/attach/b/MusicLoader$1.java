package com.vk.music.attach.b;

import com.dalsaza.lite.data.VKList;
import com.vk.dto.music.MusicTrack;

import io.reactivex.functions.Consumer;

/**
 * Takes a loaded page of tracks: appends it and tells every listener.
 */
class MusicLoader$1 implements Consumer<VKList<MusicTrack>> {
    final MusicLoader loader;

    MusicLoader$1(MusicLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(VKList<MusicTrack> list) {
        loader.loading = null;
        loader.tracks.addAll(list);
        loader.notifyListeners(new MusicLoader$1$3(this));
    }
}
