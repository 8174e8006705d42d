package com.dalsaza.lite.live.views.gifts;

/**
 * The gifts catalogue of a live video.
 */
public interface GiftsContract$View {
    void show();
}
