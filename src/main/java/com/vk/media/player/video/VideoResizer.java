package com.vk.media.player.video;

import android.graphics.Matrix;

/**
 * Places a video's content in a view: FIT shows all of it, CROP fills the view.
 */
public final class VideoResizer {
    private VideoResizer() {
    }

    /** TEXTURE_MATRIX scales relative to the view (a TextureView stretches content to it); IMAGE_MATRIX scales content pixels. */
    public enum MatrixType {
        TEXTURE_MATRIX, IMAGE_MATRIX
    }

    public enum VideoFitType {
        FIT, CROP
    }

    /**
     * Fills out: [0], [1] the content's shown width and height, [2], [3] the view's, [4], [5] the
     * x and y scale, [6], [7] the x and y translation. Content of size 0 counts as the view's size.
     */
    public static void calculateMatrixValues(float[] out, VideoFitType fitType, MatrixType matrixType,
                                             int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        if (contentWidth <= 0 || contentHeight <= 0) {
            contentWidth = Math.max(viewWidth, 1);
            contentHeight = Math.max(viewHeight, 1);
        }
        float sx = viewWidth / (float) contentWidth;
        float sy = viewHeight / (float) contentHeight;
        float scale = fitType == VideoFitType.FIT ? Math.min(sx, sy) : Math.max(sx, sy);
        float width = contentWidth * scale;
        float height = contentHeight * scale;
        out[0] = width;
        out[1] = height;
        out[2] = viewWidth;
        out[3] = viewHeight;
        out[4] = matrixType == MatrixType.IMAGE_MATRIX ? scale : width / Math.max(viewWidth, 1);
        out[5] = matrixType == MatrixType.IMAGE_MATRIX ? scale : height / Math.max(viewHeight, 1);
        out[6] = (viewWidth - width) / 2f;
        out[7] = (viewHeight - height) / 2f;
    }

    /** The matrix of calculateMatrixValues. */
    public static Matrix getMatrix(VideoFitType fitType, MatrixType matrixType, int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        float[] v = new float[8];
        calculateMatrixValues(v, fitType, matrixType, viewWidth, viewHeight, contentWidth, contentHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(v[4], v[5]);
        matrix.postTranslate(v[6], v[7]);
        return matrix;
    }
}
