package com.vk.lists;

/**
 * Receives the list's scroll as item counts and visible positions; RecyclerPaginatedView feeds it.
 */
public abstract class RecyclerViewScrollDetector {

    public void onScrollStateChanged(int newState) {
    }

    public void onScrolled(int itemCount, int firstVisibleItem, int lastVisibleItem, int dx, int dy) {
    }
}
