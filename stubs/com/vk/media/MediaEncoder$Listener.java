package com.vk.media;

/** Stand-in for the transcoder engine's progress callback (frames written of the whole). */
public interface MediaEncoder$Listener {
    void onProgress(int value);

    void onMaxProgress(int value);
}
