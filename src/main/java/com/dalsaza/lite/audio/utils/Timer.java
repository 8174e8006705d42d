/*
 * A Tick posted after delay runs the task, then reposts itself after period unless cancelled, so
 * runs are spaced period after each one ends.
 */
package com.dalsaza.lite.audio.utils;

import android.os.Handler;

/**
 * Runs a task on the creating thread's Looper after a delay, then again every period, until
 * cancelled.
 */
public class Timer {
    /**
     * Handler() binds to the calling thread's Looper, so schedule needs a thread that has one.
     */
    private final Handler handler = new Handler();
    private final Runnable task;
    private final long period;
    private final Runnable tick = new Tick();
    private volatile boolean cancelled;

    private Timer(Runnable task, long period) {
        this.task = task;
        this.period = period;
    }

    public static Timer schedule(Runnable task, long delay, long period) {
        Timer timer = new Timer(task, period);
        timer.handler.postDelayed(timer.tick, delay);
        return timer;
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private class Tick implements Runnable {
        @Override
        public void run() {
            task.run();
            // This catches a cancel made from inside the task; removeCallbacks in cancel drops a
            // tick already posted.
            if (!cancelled) {
                handler.postDelayed(this, period);
            }
        }
    }
}
