/*
 * Draws a one-colour rectangle with a soft shadow and a downward triangular arrow on its bottom
 * edge. The shape is rendered once into an ARGB bitmap the size of the bounds and reused until the
 * size changes or the arrow moves. Each draw copies only the four border strips of that bitmap
 * (top, bottom with the arrow, left and right) onto the canvas, so the interior is not painted.
 * getPadding reports the inset plus the arrow height, so content stays inside the body.
 */
package com.vk.stickers.keyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.vk.core.util.Screen;

class BubbleDrawable extends Drawable {
    private static final int inset = Screen.dp(5);
    private static final int arrowHeight = Screen.dp(7);
    private Paint paint;
    private Bitmap bitmap = null;
    /**
     * Arrow tip x in pixels from the drawable's left edge; it stays 200 until setArrowPosition is
     * called.
     */
    private int arrowX = 200;

    private final Rect bounds = new Rect();

    public BubbleDrawable(int color) {
        paint = new Paint();
        paint.setColor(color);
        // Shadow with a 4dp blur and a 1dp downward drop; the 5dp inset around the shape leaves
        // room for it inside the bitmap.
        paint.setShadowLayer(Screen.dp(4), 0, Screen.dp(1), 0x55000000);
        paint.setAntiAlias(true);
    }

    public void setArrowPosition(int x) {
        // Adding 5dp, the inset, makes x count from the body's left edge, and clearing the bitmap
        // forces the shape to be rebuilt on the next draw.
        this.arrowX = x + Screen.dp(5);
        bitmap = null;
    }

    @Override
    public void draw(Canvas canvas) {
        copyBounds(bounds);

        // The cache is rebuilt only when it is missing or the bounds size has changed; moving the
        // bounds without resizing reuses it.
        if (bitmap == null ||
                bounds.width() != bitmap.getWidth() ||
                bounds.height() != bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);

            Rect rect = new Rect(bounds);
            rect.offsetTo(0, 0);
            // At density 2 (inset 10, arrow 14), bounds of 200x100 give a body from (10,10) to
            // (190,76) and an arrow tip at y 90, which leaves the last 10 px for the shadow.
            rect.inset(inset, inset);
            rect.bottom -= arrowHeight;

            Path path = new Path();
            path.addRect(new RectF(rect), Path.Direction.CW);

            // The triangle base is twice arrowHeight wide and centred on arrowX along the body's
            // bottom edge.
            path.moveTo(arrowX - arrowHeight, rect.bottom);
            path.lineTo(arrowX, rect.bottom + arrowHeight);
            path.lineTo(arrowX + arrowHeight, rect.bottom);
            path.close();

            bitmapCanvas.drawPath(path, paint);
        }

        //TOP
        canvas.drawBitmap(bitmap, new Rect(0,0, bounds.width(), inset),
                new Rect(bounds.left, bounds.top, bounds.right, bounds.top + inset), paint);
        //BOTTOM (including arrow)
        canvas.drawBitmap(bitmap, new Rect(0, bounds.height() - inset - arrowHeight, bounds.width(), bounds.height()),
                new Rect(bounds.left, bounds.bottom - inset - arrowHeight, bounds.right, bounds.bottom), paint);
        //LEFT
        canvas.drawBitmap(bitmap, new Rect(0, inset, inset, bounds.height() - inset - arrowHeight),
                new Rect(bounds.left, bounds.top + inset, bounds.left + inset, bounds.bottom - inset - arrowHeight), paint);
        //RIGHT
        canvas.drawBitmap(bitmap, new Rect(bounds.width() - inset, inset, bounds.width(), bounds.height() - inset - arrowHeight),
                new Rect(bounds.right - inset, bounds.top + inset, bounds.right, bounds.bottom - inset - arrowHeight), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Translucent because of the shadow and the transparent margin around the shape.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // The bottom padding adds the arrow height so content stays above the arrow.
        padding.set(inset, inset, inset, inset + arrowHeight);
        return true;
    }
}
