package me.grishka.appkit.utils;

import android.content.res.Resources;

/**
 * Stand-in for the view helpers of me.grishka.appkit (not served): the members the app calls.
 */
public final class V {
    private V() {
    }

    /** dp in pixels, rounded. */
    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
