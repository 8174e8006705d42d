/*
 * Holds static view helpers and cannot be created.
 */
package com.vk.attachpicker.util;

import android.view.View;
import android.view.ViewTreeObserver;

public final class Utils {
    private Utils() {
    }

    /** Runs the action once, after the view's next layout. */
    public static void runAfterLayout(View view, Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before running the action, so a layout the action
                // triggers does not run it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }
}
