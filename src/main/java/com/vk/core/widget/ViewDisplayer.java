/*
 * Fades one view in and out while holding it only through a weak reference, so show and hide do
 * nothing once the view has been collected. Each call cancels the opposite animator, and a repeat
 * call while its own animator is still running is ignored.
 */
package com.vk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class ViewDisplayer {
    private Animator hideAnimator;
    private Animator showAnimator;
    private final WeakReference<View> viewRef;

    public ViewDisplayer(View view) {
        this.viewRef = new WeakReference(view);
    }

    private void cancelShowAnimator() {
        if (this.showAnimator != null) {
            this.showAnimator.cancel();
            this.showAnimator = null;
        }
    }

    private void cancelHideAnimator() {
        if (this.hideAnimator != null) {
            this.hideAnimator.cancel();
            this.hideAnimator = null;
        }
    }

    public Animator createFadeInAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{1.0f}).setDuration(150);
    }

    /**
     * A GONE or INVISIBLE view starts from alpha 0, so it fades up to 1 over 150 ms; a view that
     * is already shown fades from its current alpha.
     */
    public void show() {
        if (this.showAnimator == null) {
            View view = this.viewRef.get();
            if (view != null) {
                // Cancelling the hide first matters: its end listener also runs on cancel and may
                // set the view GONE, which the check and setVisibility below then undo.
                cancelHideAnimator();
                if (view.getVisibility() == 8 || view.getVisibility() == 4) {
                    resetAlpha(view);
                }
                view.setVisibility(0);
                this.showAnimator = createFadeInAnimator(view);
                this.showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewDisplayer.this.showAnimator = null;
                    }
                });
                this.showAnimator.start();
            }
        }
    }

    public void hide(boolean gone) {
        hideWithCallback(gone, null);
    }

    /**
     * Fades to alpha 0 over 200 ms. On end, which also fires when show cancels this animator, the
     * view is made GONE if asked and the callback runs.
     */
    public void hideWithCallback(boolean gone, final Runnable callback) {
        if (this.hideAnimator == null) {
            final View view = this.viewRef.get();
            if (view != null) {
                cancelShowAnimator();
                this.hideAnimator = createFadeOutAnimator(view);
                this.hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewDisplayer.this.hideAnimator = null;
                        ViewDisplayer.this.resetAlpha(view);
                        if (gone) {
                            view.setVisibility(8);
                        }
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
                this.hideAnimator.start();
            }
        }
    }

    public Animator createFadeOutAnimator(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f}).setDuration(200);
    }

    /**
     * Sets alpha to 0 rather than 1, which gives the fade-in its starting point.
     */
    public void resetAlpha(View view) {
        view.setAlpha(0.0f);
    }
}
