/*
 * Captures a search animation helper and an animator listener, so that a later run() call starts
 * SearchAnimationHelper.animate with both.
 */
package com.vk.im.ui.utils;

import android.animation.Animator;

final class SearchAnimationHelper$ListenerRunnable implements Runnable {
    final SearchAnimationHelper helper;
    final Animator.AnimatorListener listener;

    SearchAnimationHelper$ListenerRunnable(SearchAnimationHelper helper, Animator.AnimatorListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The listener is passed through unchanged, so it receives that animation's events.
        SearchAnimationHelper.animate(this.helper, this.listener);
    }
}
