package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Two images: one over the other when both are wide, else side by side.
 */
public final class StrategyFor2 implements Strategy {
    public static final StrategyFor2 INSTANCE = new StrategyFor2();

    @Override
    public void layout(float[] ratios, int maxWidth, int maxHeight, Rect[] out) {
        boolean stacked = ratios[0] > WIDE && ratios[1] > WIDE;
        Strategy.rows(ratios, stacked ? new int[]{1, 1} : new int[]{2}, maxWidth, maxHeight, out);
    }
}
