package com.vk.cameraui;

/**
 * The camera screen's view, as CameraUIDelegates calls it.
 */
public interface CameraUIScreen {
    void startShutterProgress(float progress, long duration, boolean reset);

    void showShareToggle(boolean checked);
}
