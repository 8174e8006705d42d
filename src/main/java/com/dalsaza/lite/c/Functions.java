package com.dalsaza.lite.c;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class Functions {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Functions() {
    }

    /** Runs the work on the main thread after the delay (0: at its next turn). */
    public static void runDelayed(Runnable work, long delayMs) {
        MAIN.postDelayed(work, delayMs);
    }

    /** Runs the work on the main thread at its next turn. */
    public static void runOnUiThread(Runnable work) {
        MAIN.post(work);
    }
}
