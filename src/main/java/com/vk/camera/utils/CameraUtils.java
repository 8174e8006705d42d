package com.vk.camera.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Camera screens' window settings.
 */
public class CameraUtils {
    /** In camera mode the window is full screen and keeps the screen on. */
    public static void applyCameraMode(Activity activity, boolean on) {
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (on) {
            activity.getWindow().addFlags(flags);
        } else {
            activity.getWindow().clearFlags(flags);
        }
    }
}
