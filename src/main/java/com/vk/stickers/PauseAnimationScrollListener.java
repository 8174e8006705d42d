/*
 * Registered views are kept by key. Any non-idle scroll state pauses all of them at once, while
 * settling to idle schedules the resume runnable on the main looper 300 ms later. Every state
 * change first cancels a pending resume.
 */
package com.vk.stickers;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.vk.stickers.views.animation.VKAnimationView;

import java.util.HashMap;
import java.util.Map;

/**
 * Pauses the sticker animations of a list while it scrolls and resumes them a moment after it
 * stops.
 */
public class PauseAnimationScrollListener extends RecyclerView.OnScrollListener {
    private static final long RESUME_DELAY_MS = 300;

    /**
     * A second track with the same key replaces the earlier view.
     */
    private final Map<Object, VKAnimationView> animationViews = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable resume = new PauseAnimationScrollListener$1(this);
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /** Tracks the animation shown for key (one view a key). */
    public void track(Object key, VKAnimationView view) {
        animationViews.put(key, view);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        scrollState = newState;
        // For example, idle at 0 ms then a drag at 100 ms: the resume is removed before it runs,
        // and the views stay paused.
        handler.removeCallbacks(resume);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed(resume, RESUME_DELAY_MS);
        } else {
            for (VKAnimationView view : animationViews.values()) {
                view.pauseAnimation();
            }
        }
    }

    /**
     * These static accessors give package code the private state; resumeAnimation ignores its
     * listener argument.
     */
    static int getScrollState(PauseAnimationScrollListener listener) {
        return listener.scrollState;
    }

    static Map<Object, VKAnimationView> getAnimationViews(PauseAnimationScrollListener listener) {
        return listener.animationViews;
    }

    static void resumeAnimation(PauseAnimationScrollListener listener, VKAnimationView view) {
        view.resumeAnimation();
    }
}
