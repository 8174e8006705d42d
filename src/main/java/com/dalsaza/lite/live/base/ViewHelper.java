/*
 * Checks whether a view's global visible rectangle fits inside the full physical display size, and
 * returns false for a null view or a view without a context.
 */
package com.dalsaza.lite.live.base;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class ViewHelper {
    public static String TAG = "VIEW_HELPER";

    // True when the view's global visible rect lies within the real screen size.
    public static final boolean isFullyVisible(View view) {
        if (view == null) return false;
        if (view.getContext() == null) return false;

        boolean fullyVisible = false;
        Rect globalVisibleRect = new Rect();
        // The boolean result of getGlobalVisibleRect is not checked, so only the rectangle's
        // coordinates decide the answer.
        view.getGlobalVisibleRect(globalVisibleRect);

        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize gives the whole display, including system bar areas, not just the app
        // window.
        display.getRealSize(size);
        int width = size.x;
        int height = size.y;

        // On a 1080x1920 display, a rect of (0, 100, 1080, 2000) fails because its bottom, 2000,
        // is greater than 1920.
        if (globalVisibleRect.left >= 0 && globalVisibleRect.right <= width) {
            if (globalVisibleRect.top >= 0 && globalVisibleRect.bottom <= height) {
                fullyVisible = true;
            }
        }

        return fullyVisible;
    }
}
