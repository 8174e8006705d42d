package com.vk.media.decoder;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for the device decoder that feeds a still bitmap to the transcoder as video frames:
 * five seconds at 30 frames a second, shortened by the speed factor.
 */
public class DecoderBitmap {
    private final Bitmap bitmap;
    private final int speed;
    private final File cache;

    public DecoderBitmap(Bitmap bitmap, int speed, File cache) {
        this.bitmap = bitmap;
        this.speed = speed;
        this.cache = cache;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getFrameCount() {
        return 150 / Math.max(1, speed);
    }

    public void release() {
        cache.delete();
    }
}
