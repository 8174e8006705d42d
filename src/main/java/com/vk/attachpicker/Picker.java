/*
 * Posts runnables to the main thread, at once or after a delay in milliseconds, through one shared
 * Handler on the main looper, so any thread may call it.
 */
package com.vk.attachpicker;

import android.os.Handler;
import android.os.Looper;

/** The attach picker's main-thread handler. */
public final class Picker {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private Picker() {
    }

    public static void post(Runnable action) {
        handler.post(action);
    }

    public static void postDelayed(Runnable action, long delayMs) {
        handler.postDelayed(action, delayMs);
    }
}
