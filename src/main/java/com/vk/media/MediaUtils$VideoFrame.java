package com.vk.media;

import android.graphics.Bitmap;

/** One frame read from a video file, with the video's size. */
public class MediaUtils$VideoFrame {
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    public MediaUtils$VideoFrame(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
