package com.vk.imageloader.postprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.imagepipeline.request.BasePostprocessor;

/** Blurs a story's picture for its preview: drawn down to an eighth and back up, filtered. */
public class StoryPreviewPostProcessor extends BasePostprocessor {
    public static final StoryPreviewPostProcessor INSTANCE = new StoryPreviewPostProcessor();

    @Override
    public void process(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        new Canvas(bitmap).drawBitmap(small, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
