package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Three images: a wide first one over a row of two; else the first on the left at full height and
 * the other two one over the other on the right.
 */
public final class StrategyFor3 implements Strategy {
    public static final StrategyFor3 INSTANCE = new StrategyFor3();

    @Override
    public void layout(float[] ratios, int maxWidth, int maxHeight, Rect[] out) {
        if (ratios[0] > WIDE) {
            Strategy.rows(ratios, new int[]{1, 2}, maxWidth, maxHeight, out);
            return;
        }
        // Right column of width w holds heights w / r1 + w / r2 = h, so w = h / k.
        float k = 1 / ratios[1] + 1 / ratios[2];
        float height = Math.min(maxHeight, maxWidth / (ratios[0] + 1 / k));
        int left = Math.round(maxWidth * ratios[0] / (ratios[0] + 1 / k));
        int h = Math.round(height);
        int top = Math.round(height / ratios[1] / k);
        out[0].set(0, 0, left, h);
        out[1].set(left, 0, maxWidth, top);
        out[2].set(left, top, maxWidth, h);
    }
}
