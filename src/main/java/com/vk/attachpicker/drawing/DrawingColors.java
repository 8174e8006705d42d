package com.vk.attachpicker.drawing;

/**
 * The colours a drawing offers, the first being the default.
 */
public final class DrawingColors {
    public static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFE64646, 0xFFFFA000, 0xFFFFD600, 0xFF4BB34B, 0xFF3F8AE0, 0xFF8F4CC7};

    private DrawingColors() {
    }
}
