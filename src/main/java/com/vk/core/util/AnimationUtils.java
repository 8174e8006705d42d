/*
 * Holds one fast-out-slow-in interpolator for the app's animations.
 */
package com.vk.core.util;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/** Interpolators the app's animations share. */
public final class AnimationUtils {
    /**
     * Created once when the class loads and reused by every caller.
     */
    public static final Interpolator defaultInterpolator = new FastOutSlowInInterpolator();

    private AnimationUtils() {
    }
}
