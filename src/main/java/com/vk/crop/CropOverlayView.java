/*
 * Holds the crop rectangle in view coordinates and redraws after every change. Y0 exposes only its
 * top edge, so an ObjectAnimator can slide that edge on its own.
 */
package com.vk.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Property;
import android.view.View;

/**
 * Draws the crop frame over the picture and dims what lies outside it.
 */
public class CropOverlayView extends View {
    /**
     * CropController animates the frame's top edge through this property.
     */
    static final Property<CropOverlayView, Float> Y0 = new CropOverlayView$3(Float.class, "y0");

    private final RectF crop = new RectF();
    private final Paint dim = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();

    public CropOverlayView(Context context) {
        super(context);
        dim.setColor(0x99000000);
        frame.setColor(0xffffffff);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public RectF getCropRect() {
        // Returns a copy, so a caller cannot move the frame without going through setCropRect and
        // a redraw.
        return new RectF(crop);
    }

    public void setCropRect(RectF rect) {
        crop.set(rect);
        invalidate();
    }

    public float getCropWidth() {
        return crop.width();
    }

    public float getY0() {
        return crop.top;
    }

    public void setY0(float y0) {
        // Only the top edge moves while the others stay, so the frame changes only in height.
        crop.top = y0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        outside.reset();
        // Even-odd filling of the view bounds plus the crop rectangle paints only the area outside
        // the frame.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(crop, Path.Direction.CW);
        canvas.drawPath(outside, dim);
        // The stroke is centred on the edges, so half of its width falls inside the frame.
        canvas.drawRect(crop, frame);
    }
}
