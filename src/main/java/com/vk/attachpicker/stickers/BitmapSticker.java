/*
 * Draws an unscaled bitmap at a movable position and hit-tests against the bitmap's own rectangle.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A picture sticker, drawn with its top left corner at (x, y). */
public class BitmapSticker implements ISticker {
    private final Bitmap bitmap;
    private float x;
    private float y;

    public BitmapSticker(Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }

    @Override
    public boolean contains(float px, float py) {
        // The box is half-open: at x 10 with width 100, 10 and 109.9 hit but 110 does not.
        return px >= x && py >= y && px < x + bitmap.getWidth() && py < y + bitmap.getHeight();
    }

    @Override
    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
