/*
 * Measures a view's on-screen visible rectangle through a per-thread reusable Rect, either to read
 * its global top edge or to check what share of the view is visible.
 */
package com.vk.im.ui.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    /**
     * One Rect per thread avoids an allocation on each call without sharing a Rect between
     * threads; every call overwrites it.
     */
    private static final ThreadLocal<Rect> rectCache = new ViewUtils$1();
    public static int getGlobalTop(View view) {
        Rect rect = rectCache.get();
        view.getGlobalVisibleRect(rect);
        return rect.top;
    }

    public static boolean isAtLeastVisible(View view, float minRatio) {
        Rect rect = rectCache.get();
        view.getGlobalVisibleRect(rect);
        // Visible area divided by full area; for example, 50x100 visible pixels of a 100x100 view
        // give 0.5.
        if ((float) (rect.width() * rect.height()) / (view.getHeight() * view.getWidth()) >= minRatio) {
            return true;
        }
        return false;
    }
}
