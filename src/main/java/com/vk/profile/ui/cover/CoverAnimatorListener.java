/*
 * Animator listener that runs an optional callback when an animation ends and does nothing on
 * start, repeat or cancel. Besides the callback, it holds the cover dialog animator, pager, views
 * and parallax passed in at construction.
 */
package com.vk.profile.ui.cover;

import android.animation.Animator;
import android.view.View;

import com.vk.profile.ui.community.CommunityParallax;

import kotlin.jvm.functions.Function0;

public final class CoverAnimatorListener implements Animator.AnimatorListener {
    final CoverDialogAnimator animator;
    final CoverViewPager pager;
    final View firstView;
    final View viewToHide;
    final CommunityParallax parallax;

    CoverAnimatorListener(CoverDialogAnimator animator, CoverViewPager pager, View firstView, View viewToHide, CommunityParallax parallax, Function0 callback) {
        this.animator = animator;
        this.pager = pager;
        this.firstView = firstView;
        this.viewToHide = viewToHide;
        this.parallax = parallax;
        this.callback = callback;
    }

    /**
     * May be null, which is why onAnimationEnd checks it before invoking.
     */
    final Function0 callback;

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Read into a local so that the null check and the call use the same value.
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
