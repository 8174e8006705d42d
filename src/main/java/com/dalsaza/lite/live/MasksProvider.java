package com.dalsaza.lite.live;

/**
 * The camera masks of a broadcast (the streamer's side; the viewer's screen has none).
 */
public interface MasksProvider {
    void showMasks();

    void hideMasks();

    boolean isMasksShown();
}
