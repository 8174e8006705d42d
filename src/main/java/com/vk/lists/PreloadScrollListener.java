/*
 * Turns scroll events into preload requests for a callback. onScrolled records the visible range
 * and item count, and passes an event on only when that state changes. When scrolling becomes
 * idle, up to preloadCount positions are preloaded ahead of the last visible item, or behind the
 * first one if the last request was backward. The chosen direction is kept between calls, so an
 * idle event repeats it.
 */
package com.vk.lists;

import android.support.v7.widget.RecyclerView;

public class PreloadScrollListener extends RecyclerViewScrollDetector {

    private final PreloadCallback callback;

    private final int preloadCount;

    protected int itemCount = -1;
    protected int firstVisibleItem = -1;
    protected int lastVisibleItem = -1;

    /**
     * Holds the latest RecyclerView scroll state, which is checked so that no preloading starts
     * while the list is settling.
     */
    private int scrollState = 0;
    private boolean preloadingBackward = false;

    public PreloadScrollListener(int preloadCount, PreloadCallback callback) {
        this.preloadCount = preloadCount;
        this.callback = callback;
    }

    public void onScrollStateChanged(int newState) {
        scrollState = newState;

        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (preloadingBackward) {
                preloadBackward();
            } else {
                preloadForward();
            }
        }
    }

    /**
     * Example: with 10 items, first -1 and last 12, the range is stored as 0 to 9. If the count
     * and range match the stored values, the call returns without notifying the superclass.
     */
    @Override
    public void onScrolled(int itemCount, int firstVisibleItem, int lastVisibleItem, int dx, int dy)
    {
        // The clamped range is only used to detect changes; the raw values are passed on
        int firstVisible = firstVisibleItem;
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        int lastVisible = lastVisibleItem;
        if (lastVisible < 0) {
            lastVisible = 0;
        } else if (lastVisible >= itemCount) {
            lastVisible = itemCount - 1;
        }
        if (this.itemCount == itemCount && this.firstVisibleItem == firstVisible && this.lastVisibleItem == lastVisible) {
            return;
        }
        this.itemCount = itemCount;
        this.firstVisibleItem = firstVisible;
        this.lastVisibleItem = lastVisible;
        super.onScrolled(itemCount, firstVisibleItem, lastVisibleItem, dx, dy);
    }

    /**
     * The loop begins at the last visible item itself. With preloadCount 3, last visible 8 and 10
     * items, it preloads 8 and 9 and then stops at 10.
     */
    public void preloadForward()
    {
        // The direction is stored before the early return, so a later idle event still preloads
        // forward.
        preloadingBackward = false;
        if (itemCount == 0 || scrollState == RecyclerView.SCROLL_STATE_SETTLING)
            return;

        for (int i = 0; i < preloadCount; i++) {
            int position = lastVisibleItem + i;
            if (position >= itemCount)
                break;
            preloadItem(position);
        }
    }

    public void preloadItem(int position)
    {
        if (callback != null) {
            try {
                // Exceptions from the callback are caught and dropped, so the loop goes on to the
                // remaining positions.
                callback.onPreload(position);
            } catch (Exception ex) {}
        }
    }

    /**
     * Walks back from the first visible item. With preloadCount 5 and first visible 2, it preloads
     * 2, 1 and 0, then stops below zero.
     */
    public void preloadBackward()
    {
        preloadingBackward = true;
        if (itemCount == 0 || scrollState == RecyclerView.SCROLL_STATE_SETTLING)
            return;

        int i = 0;
        int position;
        while (true) {
            if (i >= preloadCount) return;
            position = firstVisibleItem - i;
            if (position < 0)
                return;
            preloadItem(position);
            i++;
        }
    }

}
