package com.vk.imageloader.postprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.imagepipeline.request.BasePostprocessor;

/** Blurs a story's picture for its preview: drawn down (to an eighth by default) and back up, filtered. */
public class StoryPreviewPostProcessor extends BasePostprocessor {
    public static final StoryPreviewPostProcessor INSTANCE = new StoryPreviewPostProcessor();

    private final int scale;

    public StoryPreviewPostProcessor() {
        this(24, 0);
    }

    /** Blurs by radius (px): the picture is drawn down by a third of it, at whatever size it comes (size is not used). */
    public StoryPreviewPostProcessor(int radius, int size) {
        scale = Math.max(2, radius / 3);
    }

    @Override
    public void process(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale), Math.max(1, bitmap.getHeight() / scale), true);
        new Canvas(bitmap).drawBitmap(small, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
