/*
 * Static helpers for CameraUIScreen. The lifecycle methods cast the screen to BaseView and hand
 * the call to BaseView.PresenterDelegates. The two $default methods apply default arguments before
 * calling the screen. Because of the casts, a receiver that is not also a BaseView throws
 * ClassCastException.
 */
package com.vk.cameraui;

import android.content.Intent;

import com.vk.d.BaseView;

public final class CameraUIDelegates {
    public static void onResume(CameraUIScreen receiver) {
        BaseView.PresenterDelegates.resume((BaseView) receiver);
    }

    /**
     * Mask bit 4 marks the third parameter, reset, as omitted, so it becomes false; progress and
     * duration have no default. For example, mask 4 with reset passed as true still calls
     * startShutterProgress(progress, duration, false).
     */
    public static void startShutterProgress$default(CameraUIScreen screen, float progress, long duration, boolean reset, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startShutterProgress");
        }
        if ((mask & 4) != 0) {
            reset = false;
        }
        screen.startShutterProgress(progress, duration, reset);
    }

    public static void onActivityResult(CameraUIScreen receiver, int requestCode, int resultCode, Intent data) {
        BaseView.PresenterDelegates.onActivityResult((BaseView) receiver, requestCode, resultCode, data);
    }

    /**
     * checked is the first parameter here, so mask bit 1 selects its default of false, while mask
     * 0 keeps the value passed in.
     */
    public static void showShareToggle$default(CameraUIScreen screen, boolean checked, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showShareToggle");
        }
        if ((mask & 1) != 0) {
            checked = false;
        }
        screen.showShareToggle(checked);
    }

    public static void onPause(CameraUIScreen receiver) {
        BaseView.PresenterDelegates.pause((BaseView) receiver);
    }

    public static void onDestroy(CameraUIScreen receiver) {
        BaseView.PresenterDelegates.destroy((BaseView) receiver);
    }

    public static void onStart(CameraUIScreen receiver) {
        BaseView.PresenterDelegates.start((BaseView) receiver);
    }

    public static void onStop(CameraUIScreen receiver) {
        BaseView.PresenterDelegates.stop((BaseView) receiver);
    }
}
