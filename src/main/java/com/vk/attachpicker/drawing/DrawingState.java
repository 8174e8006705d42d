package com.vk.attachpicker.drawing;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes of a drawing, oldest first, each with its colour and width (px); the brush widths
 * (dp) that drawing offers, from the thinnest to the widest.
 */
public class DrawingState {
    public static final float[] WIDTHS = {3f, 6f, 10f, 16f, 24f};

    /** One stroke: its path, colour and width. */
    public static final class Stroke {
        public final Path path;
        public final int color;
        public float width;

        public Stroke(Path path, int color, float width) {
            this.path = path;
            this.color = color;
            this.width = width;
        }
    }

    final List<Stroke> strokes = new ArrayList<>();

    public DrawingState copy() {
        DrawingState copy = new DrawingState();
        for (Stroke s : strokes) {
            copy.strokes.add(new Stroke(new Path(s.path), s.color, s.width));
        }
        return copy;
    }

    /** All strokes' paths as one. */
    public Path getPath() {
        Path path = new Path();
        for (Stroke s : strokes) {
            path.addPath(s.path);
        }
        return path;
    }

    public float getMaxWidth() {
        float max = 0f;
        for (Stroke s : strokes) {
            max = Math.max(max, s.width);
        }
        return max;
    }

    public void translate(float dx, float dy) {
        for (Stroke s : strokes) {
            s.path.offset(dx, dy);
        }
    }

    /** Scales the strokes and their widths about (px, py). */
    public void scale(float scale, float px, float py) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, px, py);
        for (Stroke s : strokes) {
            s.path.transform(matrix);
            s.width *= scale;
        }
    }
}
