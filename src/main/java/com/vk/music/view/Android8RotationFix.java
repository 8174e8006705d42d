/*
 * Saves a RecyclerView's layout manager state from scroll callbacks so restoreLayoutState can
 * reapply it later. attach registers a listener only on API level 26 and returns null on any other
 * level, so callers must check for null. onScrolled saves state only while none is held yet, and
 * each return to the idle state overwrites it with the current position.
 */
package com.vk.music.view;

import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

/**
 * Keeps the layout manager state while scrolling on API 26 so it can be restored later.
 */
class Android8RotationFix extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private Parcelable layoutState;

    private Android8RotationFix(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    static Android8RotationFix attach(RecyclerView recyclerView) {
        if (Build.VERSION.SDK_INT != 26) {
            return null;
        }
        Android8RotationFix fix = new Android8RotationFix(recyclerView);
        recyclerView.addOnScrollListener(fix);
        return fix;
    }

    void restoreLayoutState() {
        // Does nothing until some state has been saved, or once the layout manager is gone.
        if (recyclerView != null
                && recyclerView.getLayoutManager() != null
                && layoutState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (layoutState == null && recyclerView.getLayoutManager() != null) {
            layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }
}
