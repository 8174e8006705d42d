/*
 * Smooth-scrolls a tab strip at a fixed per-pixel speed with a sharper deceleration curve, and
 * leaves the scroll direction to TabsLayoutManager.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

class TabsSmoothScroller extends LinearSmoothScroller {

    final TabsLayoutManager layoutManager;

    public TabsSmoothScroller(Context context, TabsLayoutManager layoutManager) {
        super(context);
        this.layoutManager = layoutManager;
        setupInterpolator();
    }

    // Replaces the scroller's final interpolator field via reflection; failures are ignored
    private void setupInterpolator() {
        try {
            Field interpolatorField = LinearSmoothScroller.class.getDeclaredField("mDecelerateInterpolator");
            interpolatorField.setAccessible(true);
            // A factor of 3 makes the ease-out steeper than the plain DecelerateInterpolator
            // curve.
            interpolatorField.set(this, new DecelerateInterpolator(3f));
        } catch (Exception e) {
        }
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel scale inversely with screen density; at 480 dpi each pixel takes
        // 0.3125 ms, so 1000 px take about 312 ms.
        return 150f / (float) displayMetrics.densityDpi;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
