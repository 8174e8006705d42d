/*
 * Forwards a finished load to one listener, passing the enclosing loader and that loader's tracks
 * list to onTracksLoaded.
 */
package com.vk.music.attach.b;

class MusicLoader$1$3 implements MusicLoader$Callback<MusicLoader$Listener> {
    final MusicLoader$1 outer;

    MusicLoader$1$3(MusicLoader$1 outer) {
        this.outer = outer;
    }

    @Override
    public void accept(MusicLoader$Listener listener) {
        listener.onTracksLoaded(this.outer.loader, this.outer.loader.tracks);
    }
}
