/*
 * Counts frames without locks: onRender may run on any thread and only increments a volatile
 * counter. start and stop post and remove the watchdog on the main looper. The static accessors
 * give DrawWatchdog the counters, the stall count and the running flag. scheduleCheck posts a
 * single check, so each further check needs another call.
 */
package com.vk.media.player.video;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Counts the frames a player draws and, once a second while it runs, lets a DrawWatchdog check
 * that new frames came.
 */
final class RenderTracker {
    private static final long CHECK_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean running = new AtomicBoolean();
    private final VideoPlayerTexture player;
    private final DrawWatchdog watchdog = new DrawWatchdog(this);
    private volatile int frameCount;
    private int lastFrameCount;
    private int stallCount;

    RenderTracker(VideoPlayerTexture player) {
        this.player = player;
    }

    /** A frame drawn (any thread). */
    void onRender() {
        frameCount++;
    }

    void start() {
        // compareAndSet stops a second start from posting a second watchdog while the first is
        // still running.
        if (running.compareAndSet(false, true)) {
            scheduleCheck(this);
        }
    }

    void stop() {
        running.set(false);
        // Removes only the pending post; the counters are kept, so a later start continues from
        // their values.
        handler.removeCallbacks(watchdog);
    }

    static AtomicBoolean getRunning(RenderTracker t) {
        return t.running;
    }

    static int getStallCount(RenderTracker t) {
        return t.stallCount;
    }

    static void setStallCount(RenderTracker t, int count) {
        t.stallCount = count;
    }

    static int getFrameCount(RenderTracker t) {
        return t.frameCount;
    }

    static int getLastFrameCount(RenderTracker t) {
        return t.lastFrameCount;
    }

    static void setLastFrameCount(RenderTracker t, int count) {
        t.lastFrameCount = count;
    }

    static VideoPlayerTexture getPlayer(RenderTracker t) {
        return t.player;
    }

    static void scheduleCheck(RenderTracker t) {
        // One post per call, due CHECK_MS (1 s) later on the main thread.
        t.handler.postDelayed(t.watchdog, CHECK_MS);
    }
}
