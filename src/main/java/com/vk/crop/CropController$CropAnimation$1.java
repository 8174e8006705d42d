package com.vk.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CropController$CropAnimation$1 extends AnimatorListenerAdapter {
    final CropController controller;
    final CropController.CropAnimation owner;

    CropController$CropAnimation$1(CropController.CropAnimation animation, CropController cropController) {
        this.owner = animation;
        this.controller = cropController;
    }

    /**
     * Cancellation goes through the same finish path, as onAnimationEnd follows onAnimationCancel. This way the controller is notified whether
     * the animation completes or is cut short.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.owner.controller.onAnimationFinished();
    }
}
