package com.dalsaza.lite.audio.player;

import android.os.SystemClock;

/** Tells a headset button's double click from a single one. */
class MediaButtonEventReceiver {
    private static final long DOUBLE_CLICK_MS = 400;
    private static long lastClick;

    /** Counts a click: true when it comes within 400 ms of the one before (which it then ends). */
    static boolean isDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = lastClick != 0 && now - lastClick < DOUBLE_CLICK_MS;
        lastClick = doubleClick ? 0 : now;
        return doubleClick;
    }
}
