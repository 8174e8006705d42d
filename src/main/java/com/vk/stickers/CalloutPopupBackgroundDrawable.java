package com.vk.stickers;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The background of a callout popup: a box with an arrow on its bottom edge, the arrow's left
 * side arrowOffset px from the box's left and arrowSize px wide (half as high).
 */
public class CalloutPopupBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int arrowOffset;
    private int arrowSize;

    public CalloutPopupBackgroundDrawable(int color) {
        paint.setColor(color);
    }

    public void setArrowOffset(int arrowOffset) {
        this.arrowOffset = arrowOffset;
    }

    public void setArrowSize(int arrowSize) {
        this.arrowSize = arrowSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int boxBottom = b.bottom - arrowSize / 2;
        path.reset();
        path.addRect(b.left, b.top, b.right, boxBottom, Path.Direction.CW);
        path.moveTo(b.left + arrowOffset, boxBottom);
        path.lineTo(b.left + arrowOffset + arrowSize / 2f, b.bottom);
        path.lineTo(b.left + arrowOffset + arrowSize, boxBottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
