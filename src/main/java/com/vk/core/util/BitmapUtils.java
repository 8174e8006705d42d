package com.vk.core.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** A transparent ARGB bitmap, at least 1x1. */
    public static Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    /** The bitmap turned by degrees; the source is recycled when asked. */
    public static Bitmap rotate(Bitmap bitmap, int degrees, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** The bitmap scaled to width x height, flipped left to right when mirrored. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.setScale((mirror ? -1f : 1f) * width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static float getAspectRatio(Bitmap bitmap) {
        return bitmap.getWidth() / (float) bitmap.getHeight();
    }
}
