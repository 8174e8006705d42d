/*
 * Builds one oval dot per entry of DrawingColors.COLORS, tags each dot with its colour int, and
 * lays the dots out in a centred row. A tap first enlarges the dot through setSelectedColor and
 * only then notifies the listener, so the listener sees the new selection already drawn.
 * setSelectedColor is public and never notifies, so callers can mark a colour silently.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.core.util.Screen;

/**
 * A row of colour dots (DrawingColors); a tap selects one and tells the listener. The selected
 * dot is drawn larger.
 */
public class ColorSelectorView extends LinearLayout {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private OnColorSelectedListener listener;

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        for (int color : DrawingColors.COLORS) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            dot.setBackground(shape);
            dot.setTag(color);
            // The lambda captures this loop's colour, so each dot reports its own value; with no
            // listener set, only the marking happens.
            dot.setOnClickListener(v -> {
                setSelectedColor(color);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            // Each dot asks for 24 dp square with weight 1, so any spare width in the row is
            // shared equally among the dots.
            LayoutParams lp = new LayoutParams(Screen.dp(24), Screen.dp(24), 1f);
            lp.leftMargin = lp.rightMargin = Screen.dp(4);
            addView(dot, lp);
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks the dot of this colour; a colour not offered (0) marks none. */
    public void setSelectedColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            // The tag is an Integer boxed from the colour, so equals compares values: for a red
            // colour int, only the dot tagged with that int scales to 1.3, and every other dot
            // returns to 1.
            float scale = dot.getTag().equals(color) ? 1.3f : 1f;
            dot.setScaleX(scale);
            dot.setScaleY(scale);
        }
    }
}
