package com.vk.attachpicker.stickers;

import android.graphics.Canvas;

/** One sticker laid over an edited photo or story. */
public interface ISticker {
    void draw(Canvas canvas);

    /** Whether the point (in the drawing's pixels) falls on the sticker. */
    boolean contains(float x, float y);

    /** Moves the sticker by (dx, dy) pixels. */
    void moveBy(float dx, float dy);
}
