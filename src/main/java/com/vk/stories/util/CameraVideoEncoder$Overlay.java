package com.vk.stories.util;

import android.graphics.Bitmap;

/** A still picture encoded as the story's video frames, at the given speed. */
public class CameraVideoEncoder$Overlay {
    private final Bitmap bitmap;
    private int speed;

    public CameraVideoEncoder$Overlay(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    static Bitmap getBitmap(CameraVideoEncoder$Overlay overlay) {
        return overlay.bitmap;
    }

    static int getSpeed(CameraVideoEncoder$Overlay overlay) {
        return overlay.speed;
    }
}
