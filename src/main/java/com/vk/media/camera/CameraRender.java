package com.vk.media.camera;

import android.app.ActivityManager;
import android.content.Context;

import com.vk.core.util.AppContextHolder;

/**
 * The camera's GL renderer (a device part, not rebuilt here): only whether the device can run it.
 */
public final class CameraRender {
    /** The renderer needs OpenGL ES 2.0. */
    public static boolean isSupported() {
        ActivityManager manager = (ActivityManager) AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
