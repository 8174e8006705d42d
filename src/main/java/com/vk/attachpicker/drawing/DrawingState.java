package com.vk.attachpicker.drawing;

/**
 * The brush widths (dp) that drawing offers, from the thinnest to the widest.
 */
public class DrawingState {
    public static final float[] WIDTHS = {3f, 6f, 10f, 16f, 24f};
}
