/*
 * Draws a filled circle of the given dp diameter in the given colour, centred in the view. It
 * implements Checkable so a group can mark one width; while checked, a white 2 dp ring is drawn 4
 * dp outside the dot.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Checkable;

import com.vk.core.util.Screen;

/**
 * One brush width of the width selector: a dot of that width, ringed while it is checked.
 */
public class WidthSelectorItem extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private boolean checked;

    public WidthSelectorItem(Context context, int color, float diameter) {
        super(context);
        // The diameter argument is in dp and is converted to pixels once; onDraw only uses the
        // pixel value.
        this.diameter = Screen.dp(diameter);
        paint.setColor(color);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // invalidate makes the ring appear or vanish on the next draw.
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The paint is shared with the ring, which leaves it in STROKE style, so FILL is set again
        // on every draw.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, diameter / 2, paint);
        if (checked) {
            // The fill colour is saved and restored after the ring; otherwise the next draw would
            // fill the dot white.
            int color = paint.getColor();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Screen.dp(2));
            // Example: a 20 dp dot has a 10 dp radius, so the ring's centre line runs at 14 dp and
            // the 2 dp stroke covers 13 to 15 dp.
            canvas.drawCircle(cx, cy, diameter / 2 + Screen.dp(4), paint);
            paint.setColor(color);
        }
    }
}
