package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Places images of the given aspect ratios (width / height) in a box at most maxWidth wide and
 * maxHeight tall: out[i] gets image i's rectangle.
 */
public interface Strategy {
    /** An image wider than this ratio counts as wide. */
    float WIDE = 1.2f;

    void layout(float[] ratios, int maxWidth, int maxHeight, Rect[] out);

    /**
     * Rows of rowSizes[j] images each, every row filling maxWidth at the height that keeps its
     * images' ratios; when the rows are taller than maxHeight together, every row is made lower by
     * the same factor (widths stay).
     */
    static void rows(float[] ratios, int[] rowSizes, int maxWidth, int maxHeight, Rect[] out) {
        float[] sums = new float[rowSizes.length];
        float total = 0;
        int i = 0;
        for (int j = 0; j < rowSizes.length; j++) {
            for (int k = 0; k < rowSizes[j]; k++) {
                sums[j] += ratios[i++];
            }
            total += maxWidth / sums[j];
        }
        float scale = Math.min(1f, maxHeight / total);
        int y = 0;
        float bottom = 0;
        i = 0;
        for (int j = 0; j < rowSizes.length; j++) {
            bottom += maxWidth / sums[j] * scale;
            int height = Math.round(bottom) - y;
            int x = 0;
            for (int k = 0; k < rowSizes[j]; k++, i++) {
                int width = k == rowSizes[j] - 1 ? maxWidth - x : Math.round(maxWidth * ratios[i] / sums[j]);
                out[i].set(x, y, x + width, y + height);
                x += width;
            }
            y += height;
        }
    }
}
