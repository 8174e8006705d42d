package com.vk.music.attach.b;

/**
 * One notice handed to each listener of a playlist loader.
 */
interface PlaylistMusicLoader$Callback<T> {
    void accept(T listener);
}
