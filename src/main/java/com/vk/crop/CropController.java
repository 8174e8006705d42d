package com.vk.crop;

import android.animation.ObjectAnimator;

/**
 * Moves the overlay's crop frame; one animation at a time.
 */
public class CropController {
    final CropOverlayView overlay;
    private CropAnimation animation;

    public CropController(CropOverlayView overlay) {
        this.overlay = overlay;
    }

    /**
     * Animates the top edge of the crop frame to y0, cutting short a running animation.
     */
    public void animateTop(float y0) {
        if (animation != null) {
            animation.animator.cancel();
        }
        animation = new CropAnimation(this, y0);
        animation.animator.start();
    }

    public boolean isAnimating() {
        return animation != null;
    }

    void onAnimationFinished() {
        animation = null;
    }

    static class CropAnimation {
        final CropController controller;
        final ObjectAnimator animator;

        CropAnimation(CropController controller, float y0) {
            this.controller = controller;
            this.animator = ObjectAnimator.ofFloat(controller.overlay, CropOverlayView.Y0, y0);
            this.animator.addListener(new CropController$CropAnimation$1(this, controller));
        }
    }
}
