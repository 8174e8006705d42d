/*
 * Runnable bound to one PauseAnimationScrollListener; when run, it resumes each animation view in
 * that listener's map, but only if the listener's scroll state reads 0 at that moment, and
 * otherwise does nothing.
 */
package com.vk.stickers;

import com.vk.stickers.views.animation.VKAnimationView;

class PauseAnimationScrollListener$1 implements Runnable {
    final PauseAnimationScrollListener listener;

    PauseAnimationScrollListener$1(PauseAnimationScrollListener pauseAnimationScrollListener) {
        this.listener = pauseAnimationScrollListener;
    }

    // Resumes all tracked animations once scrolling has stopped
    @Override
    public void run() {
        if (PauseAnimationScrollListener.getScrollState(this.listener) == 0) {
            for (VKAnimationView animation : PauseAnimationScrollListener.getAnimationViews(this.listener).values()) {
                PauseAnimationScrollListener.resumeAnimation(this.listener, animation);
            }
        }
    }
}
