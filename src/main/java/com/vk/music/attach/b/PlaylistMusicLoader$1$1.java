/*
 * Tells one listener that loading has begun, passing it the loader held by the enclosing instance
 * through onLoadingStarted.
 */
package com.vk.music.attach.b;

class PlaylistMusicLoader$1$1 implements PlaylistMusicLoader$Callback<PlaylistMusicLoader$Listener> {
    final PlaylistMusicLoader$1 outer;

    PlaylistMusicLoader$1$1(PlaylistMusicLoader$1 outer) {
        this.outer = outer;
    }

    @Override
    public void accept(PlaylistMusicLoader$Listener listener) {
        listener.onLoadingStarted(this.outer.loader);
    }
}
