/*
 * Draws a horizontal volume bar on a white background. A thin track spans the width minus the
 * padding on both sides. A thicker line over the track runs from the left end to a point set by
 * the volume level, which is clamped to 0 through 1, and setVolumeLevel stores the level and
 * redraws.
 */
package com.vk.stories.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vk.core.util.Screen;

public class VolumeControlView extends View
{
    /**
     * Horizontal inset in pixels, applied on both sides of the track.
     */
    private final int padding = Screen.dp(8);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float volumeLevel;

    public VolumeControlView(Context context)
    {
        super(context);

        initPaints();
    }

    public VolumeControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initPaints();
    }

    public VolumeControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints()
    {
        setBackgroundColor(Color.WHITE);

        trackPaint.setColor(0x1E000000);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(Screen.dpToPx(1f));
        // Round caps extend each line past its end points by half its stroke width.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        volumePaint.setColor(0xFF5692D7);
        volumePaint.setStyle(Paint.Style.STROKE);
        volumePaint.setStrokeWidth(Screen.dpToPx(3f));
        volumePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getVolumeLevel()
    {
        return volumeLevel;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int centerY = canvas.getHeight() / 2;
        // Track length; for example, a 216-pixel canvas with 16-pixel padding gives 184.
        int width = (canvas.getWidth() - padding * 2);

        canvas.drawLine(padding, centerY, padding + width, centerY, trackPaint);

        // The volume line ends at padding plus its share of the track; for example, level 0.5 with
        // width 184 and padding 16 ends it at 108.
        canvas.drawLine(padding, centerY, padding + width * volumeLevel, centerY, volumePaint);
    }

    public void setVolumeLevel(float level)
    {
        // Out-of-range values are clamped; for example, -0.2 becomes 0 and 1.5 becomes 1.
        volumeLevel = level < 0 ? 0 : level > 1 ? 1 : level;

        invalidate();
    }
}
