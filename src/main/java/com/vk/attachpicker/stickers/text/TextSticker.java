/*
 * Draws centred text with a fixed white 64-unit paint and skips drawing while the editing flag is
 * set.
 */
package com.vk.attachpicker.stickers.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.vk.attachpicker.stickers.ISticker;

/** A text sticker, centred on (x, y); hidden while its text is being edited in the dialog. */
public class TextSticker implements ISticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float y;
    private String text;
    private boolean editing;

    public TextSticker(String text, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        // With CENTER alignment, x is the horizontal middle of the text and y its baseline.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!editing) {
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean contains(float px, float py) {
        float half = paint.measureText(text) / 2;
        // The hit box spans half the text width on each side of x and one text size above the
        // baseline: text 200 wide at x 300 covers 200 to 400, and y 500 covers 436 to 500.
        return px >= x - half && px <= x + half && py >= y - paint.getTextSize() && py <= y;
    }

    @Override
    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
