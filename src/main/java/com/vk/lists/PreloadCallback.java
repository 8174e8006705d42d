package com.vk.lists;

/**
 * Told of each position near the visible range, so its content can be fetched ahead.
 */
public interface PreloadCallback {
    void onPreload(int position);
}
