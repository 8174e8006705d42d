package com.vk.stories;

import android.graphics.Bitmap;

import com.vk.media.MediaSize;

/** What a story's overlay picture is drawn from: the background frame (may be null), the stickers' layer and the output size. */
public class StoryRenderParams {
    final Bitmap frame;
    final Bitmap stickers;
    final MediaSize size;

    public StoryRenderParams(Bitmap frame, Bitmap stickers, MediaSize size) {
        this.frame = frame;
        this.stickers = stickers;
        this.size = size;
    }
}
