package com.vk.music.attach.b;

/**
 * One notice handed to each listener of a loader.
 */
interface MusicLoader$Callback<T> {
    void accept(T listener);
}
