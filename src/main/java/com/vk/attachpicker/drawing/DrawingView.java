/*
 * Keeps the strokes in a DrawingState and redraws all of them through DrawingCanvas.draw after
 * each invalidate. Touches count only while enabled. A down starts a path and adds it as a stroke
 * at once, moves extend that path, and an up or cancel ends it. The listener hears the start and
 * the end of each stroke. getDrawingStateCopy returns new strokes with new paths, so a caller's
 * edits do not change the view.
 */
package com.vk.attachpicker.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * A finger drawing surface: each touch from down to up adds a stroke; strokes can be undone one
 * by one or cleared. Brush type 0 draws in the first of DrawingColors, type 1 in the set colour.
 */
public class DrawingView extends View {

    public interface OnMotionEventListener {
        void onMotionStart();

        void onMotionEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawingState state = new DrawingState();
    private OnMotionEventListener listener;
    private boolean touchEnabled;
    private boolean fixTouchPosition;
    private int brushType;
    /**
     * Used only when the brush type is not 0.
     */
    private int color = DrawingColors.COLORS[0];
    /**
     * The path of the stroke under the finger, null between touches; moves and ups that arrive
     * without a down are ignored.
     */
    private Path current;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** When on, touches outside the view are drawn at its edge. */
    public void setFixTouchPosition(boolean fix) {
        fixTouchPosition = fix;
    }

    public void setBrushType(int type) {
        brushType = type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty() {
        return state.strokes.isEmpty();
    }

    public int getHistorySize() {
        return state.strokes.size();
    }

    public DrawingState getDrawingStateCopy() {
        return state.copy();
    }

    public void undo() {
        // Undo on an empty drawing does nothing; otherwise it drops only the newest stroke.
        if (!state.strokes.isEmpty()) {
            state.strokes.remove(state.strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        // Replacing the state drops every stroke at once, so the history size becomes 0.
        state = new DrawingState();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the view does not consume the touch, and no stroke is started.
        if (!touchEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (fixTouchPosition) {
            // Example: on a view 300 px wide, x = -20 becomes 0 and x = 340 becomes 300.
            x = Math.max(0, Math.min(getWidth(), x));
            y = Math.max(0, Math.min(getHeight(), y));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                // The stroke is added at the down, with the same path object that later moves
                // extend, so it is drawn while the finger moves. Its width is always WIDTHS[2], 10
                // dp, converted by Screen.dp; the brush type picks only the colour.
                state.strokes.add(new DrawingState.Stroke(current, brushType == 0 ? DrawingColors.COLORS[0] : color, Screen.dp(DrawingState.WIDTHS[2])));
                if (listener != null) {
                    listener.onMotionStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled touch keeps its stroke, just like one that ends with an up.
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.lineTo(x, y);
                    current = null;
                    if (listener != null) {
                        listener.onMotionEnd();
                    }
                }
                break;
        }
        // Every handled event invalidates the view, so it redraws on each move.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DrawingCanvas.draw(canvas, state, paint);
    }
}
