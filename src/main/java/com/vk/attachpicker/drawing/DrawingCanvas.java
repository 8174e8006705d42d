/*
 * Renders a DrawingState onto a bitmap through a canvas bound to it once. The static draw is also
 * used by DrawingView's onDraw, so both paint strokes the same way. Each stroke is drawn oldest
 * first with round caps and joins, in its own colour and width.
 */
package com.vk.attachpicker.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a drawing's strokes onto a bitmap.
 */
public class DrawingCanvas {
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawingCanvas(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void draw(DrawingState state) {
        draw(canvas, state, paint);
    }

    static void draw(Canvas canvas, DrawingState state, Paint paint) {
        for (DrawingState.Stroke s : state.strokes) {
            paint.setColor(s.color);
            paint.setStrokeWidth(s.width);
            canvas.drawPath(s.path, paint);
        }
    }
}
