package com.vk.imageloader;

/**
 * Told when an image has loaded (with its size) or failed.
 */
public interface OnLoadCallback {
    void onLoaded(int width, int height);

    void onFailure();
}
