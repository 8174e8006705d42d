/*
 * Display metrics come from the application context in AppContextHolder, or from the system
 * resources while that holder has none. dp values are turned into pixels by the current density.
 * getSize asks the window manager for the display's full size instead.
 */
package com.vk.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen metrics of the device: density conversions and display sizes.
 */
public final class Screen {

    private Screen() {
    }

    private static DisplayMetrics metrics() {
        // Before the holder has a context, the system resources' metrics are used instead.
        Context context = AppContextHolder.context;
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static float density() {
        return metrics().density;
    }

    public static int densityDpi() {
        return metrics().densityDpi;
    }

    public static int dp(int dp) {
        return dp((float) dp);
    }

    public static int dp(float dp) {
        // Rounds to the nearest pixel: at density 2.625, dp(10) is 26.25, which gives 26.
        return Math.round(dp * density());
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int width() {
        return metrics().widthPixels;
    }

    public static int getWidth() {
        return width();
    }

    public static int height() {
        return metrics().heightPixels;
    }

    /** The full size of the display, system bars included. */
    public static Point getSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            // Without a window manager, the metrics' size is used, and it may leave out the system
            // bars.
            size.set(width(), height());
        }
        return size;
    }

    /** The shorter side of the full display, whatever the orientation. */
    public static int realWidth() {
        Context context = AppContextHolder.context;
        Point size = context != null ? getSize(context) : new Point(width(), height());
        // The smaller of the two sides, so a 1080x2340 display gives 1080 in portrait and in
        // landscape.
        return Math.min(size.x, size.y);
    }

    public static boolean isTablet(Context context) {
        // A tablet here is a device whose smallest width is at least 600dp, whichever way it is
        // held.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        Context context = AppContextHolder.context;
        Configuration c = context != null ? context.getResources().getConfiguration() : Resources.getSystem().getConfiguration();
        // The size bits of screenLayout are compared as numbers, so LARGE and XLARGE both count.
        return (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
