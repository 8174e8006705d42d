/*
 * Keeps the content size and fit type, and recomputes the view's transform from VideoResizer
 * whenever one of them or the view size changes. TEXTURE_MATRIX is used because a TextureView
 * already stretches content to its bounds. Before layout the width and height are 0, so
 * onSizeChanged applies the matrix again once they are known.
 */
package com.vk.media.player.video.view;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.vk.media.player.video.MatrixProvider;
import com.vk.media.player.video.VideoResizer;

/** The TextureView a video player draws into, its content placed by its fit type. */
public class VideoTextureView extends TextureView implements MatrixProvider {
    private int contentWidth;
    private int contentHeight;
    private VideoResizer.VideoFitType fitType = VideoResizer.VideoFitType.FIT;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        // A 0 size makes VideoResizer treat the content as view-sized, which gives a scale of 1.
        applyMatrix();
    }

    public void setContentScaleType(VideoResizer.VideoFitType fitType) {
        this.fitType = fitType;
        applyMatrix();
    }

    private void applyMatrix() {
        // Example: a 1000x500 view with 1920x1080 content under FIT gives scale min(0.521, 0.463)
        // = 0.463 and shown size 889x500. The view-relative scale is then 0.889 by 1.0, translated
        // by (55.5, 0).
        setTransform(VideoResizer.getMatrix(fitType, VideoResizer.MatrixType.TEXTURE_MATRIX, getWidth(), getHeight(), contentWidth, contentHeight));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the view's layout size.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getContentWidth() {
        return contentWidth;
    }

    @Override
    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    public VideoResizer.VideoFitType getContentScaleType() {
        return fitType;
    }
}
