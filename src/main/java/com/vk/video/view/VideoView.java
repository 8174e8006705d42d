package com.vk.video.view;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.vk.media.player.video.MatrixPositionAnimator;
import com.vk.media.player.video.VideoResizer;
import com.vk.media.player.video.view.VideoTextureView;

/**
 * A video's view: the texture the player draws into and, over it, the cover, a still of the
 * current frame. A new fit type is applied to the texture at once while the cover animates from
 * the old placement to the new one, then takes the new fit type and hides.
 */
public class VideoView extends FrameLayout {
    private final VideoTextureView textureView;
    private final VideoCoverView cover;
    private VideoResizer.VideoFitType fitType = VideoResizer.VideoFitType.FIT;
    private MatrixPositionAnimator positionAnimator;

    public VideoView(Context context) {
        super(context);
        textureView = new VideoTextureView(context);
        cover = new VideoCoverView(context);
        addView(textureView, new LayoutParams(-1, -1));
        addView(cover, new LayoutParams(-1, -1));
    }

    public VideoTextureView getTextureView() {
        return textureView;
    }

    public VideoCoverView getVideoCover() {
        return cover;
    }

    public VideoResizer.VideoFitType getFitType() {
        return fitType;
    }

    public void setFitType(VideoResizer.VideoFitType fitType) {
        if (fitType == this.fitType) {
            return;
        }
        VideoResizer.VideoFitType from = this.fitType;
        this.fitType = fitType;
        textureView.setContentScaleType(fitType);
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        cover.setImageBitmap(textureView.getBitmap());
        cover.setContentScaleType(VideoResizer.VideoFitType.FIT);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        positionAnimator = new MatrixPositionAnimator(rect, null, from, rect, fitType, false, cover);
        positionAnimator.addListener(new VideoView$FitTypeAnimationListener(this, fitType));
        positionAnimator.start();
    }

    static MatrixPositionAnimator getPositionAnimator(VideoView view) {
        return view.positionAnimator;
    }

    static void setPositionAnimator(VideoView view, MatrixPositionAnimator animator) {
        view.positionAnimator = animator;
    }
}
