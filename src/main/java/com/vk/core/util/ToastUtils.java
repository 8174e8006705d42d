/*
 * Any thread may call these. ThreadUtils.runOnMainThread runs the toast at once on the main thread
 * and posts it from any other thread. AppContextHolder.context must be set first.
 */
package com.vk.core.util;

import android.widget.Toast;

/**
 * Short toasts over the application context, shown on the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        // A null text is dropped here, so nothing is posted.
        if (text == null) {
            return;
        }
        ThreadUtils.runOnMainThread(() -> Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show());
    }

    public static void show(int resId) {
        // The string is looked up on the calling thread, before any hop to the main thread.
        show(AppContextHolder.context.getString(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
