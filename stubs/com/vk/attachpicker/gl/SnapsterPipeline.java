package com.vk.attachpicker.gl;

/**
 * Stand-in for the camera's GL pipeline (a device's EGL surface, not part of the app): the size
 * of the surface it draws to.
 */
public class SnapsterPipeline {
    private final int surfaceWidth;
    private final int surfaceHeight;

    public SnapsterPipeline(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }
}
