/*
 * Animator listener that applies the target fit type to the video cover when a fit-type animation
 * ends, then detaches and clears the view's position animator.
 */
package com.vk.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.vk.media.player.video.MatrixPositionAnimator;
import com.vk.media.player.video.VideoResizer;

public final class VideoView$FitTypeAnimationListener extends AnimatorListenerAdapter {
    final VideoView view;
    final VideoResizer.VideoFitType fitType;

    VideoView$FitTypeAnimationListener(VideoView view, VideoResizer.VideoFitType fitType) {
        super();
        this.view = view;
        this.fitType = fitType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.getVideoCover().setContentScaleType(this.fitType);
        MatrixPositionAnimator animator1 = VideoView.getPositionAnimator(this.view);
        // Each read may return null when no animator is set, so both removals are guarded
        // separately.
        if (animator1 != null) {
            animator1.removeAllListeners();
        }
        MatrixPositionAnimator animator2 = VideoView.getPositionAnimator(this.view);
        if (animator2 != null) {
            animator2.removeAllUpdateListeners();
        }
        // Listeners are removed before the reference is dropped, so the old animator no longer
        // calls back into this view.
        VideoView.setPositionAnimator(this.view, null);
    }
}
