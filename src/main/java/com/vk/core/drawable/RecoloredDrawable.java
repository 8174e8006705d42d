/*
 * Draws the wrapped drawable through an SRC_IN colour filter, so each opaque pixel takes the
 * colour while its alpha is kept. currentColor holds the colour last applied; on a state change
 * the ColorStateList picks the colour, and the filter is replaced only when that colour differs.
 */
package com.vk.core.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

/**
 * A drawable painted over in one colour, or in the colour of its current state; its shape (alpha)
 * is kept.
 */
public class RecoloredDrawable extends DrawableWrapper {

    private final ColorStateList colors;
    private int currentColor;

    public RecoloredDrawable(Drawable drawable, int color) {
        this(drawable, ColorStateList.valueOf(color));
    }

    public RecoloredDrawable(Drawable drawable, ColorStateList colors) {
        // Mutated so the filter does not spread to other drawables loaded from the same resource.
        super(drawable.mutate());
        this.colors = colors;
        currentColor = colors.getDefaultColor();
        applyColor(colors.getColorForState(getState(), currentColor));
    }

    private void applyColor(int color) {
        currentColor = color;
        setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    @Override
    public boolean isStateful() {
        return colors.isStateful() || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        // A state with no matching entry falls back to the default colour.
        int color = colors.getColorForState(state, colors.getDefaultColor());
        if (color != currentColor) {
            applyColor(color);
            // Returning true tells the framework the drawable must be redrawn.
            return true;
        }
        return changed;
    }
}
