/*
 * Runs the show and hide transitions of a popup view. Showing reveals it from a zero-height clip
 * rectangle while it fades in and slides down. Hiding fades it out while it slides up. Every
 * change first goes through cancelAnimations, so at most one animator or delayed start is live at
 * a time. If the view has not been measured yet, it is made INVISIBLE and the animation starts 50
 * ms later on the main-thread handler, with pendingShow marking a queued show. The end listeners
 * clear both animator references and then apply the final visibility and callback.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.RectEvaluator
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.View

import com.vk.core.util.Screen

/**
 * Controls popup view appearance animation and hide animation
 */
internal class PopupContentAnimator(private val view: View) {

    private var hideAnimator: Animator? = null
    private var hideCallback: (() -> Unit)? = null
    private var showCallback: (() -> Unit)? = null

    private var showAnimator: Animator? = null
    /**
     * True only while a show waits on the delayed post. A hide in that window skips animation
     * because nothing has been drawn yet.
     */
    private var pendingShow = false
    private val handler = Handler(Looper.getMainLooper())

    fun setHideCallback(callback: (() -> Unit)?) {
        this.hideCallback = callback
    }

    /**
     * Shows popup view [view]. It might appear with animation [animate].
     */
    fun show(animate: Boolean) {
        // Returns early when a show animator exists, or when the view is VISIBLE with no hide in
        // progress, so a popup already showing is not restarted.
        if (isAnimating()) return
        if (animate) showAnimated() else showWithoutAnimation()
    }

    /**
     * Hides popup view [view]. It might hide with animation [animate].
     */
    fun hide(animate: Boolean) {
        // Does nothing unless something is running, visible or queued. A queued show is dropped
        // instantly because there is nothing on screen to animate out.
        if (!isAnimating() && !pendingShow) return
        if (animate && !pendingShow) hideAnimated() else hideWithoutAnimation()
    }

    fun isAnimating(): Boolean {
        // && binds tighter than ||, so this is true if a show animator exists, or if the view is
        // VISIBLE and no hide animator exists.
        return hasShowAnimator() || isViewVisible(view) && !hasHideAnimator()
    }

    private fun isViewVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }

    private fun hasShowAnimator(): Boolean {
        return showAnimator != null
    }

    private fun hasHideAnimator(): Boolean {
        return hideAnimator != null
    }

    private fun isLaidOut(): Boolean {
        // A zero measured height means no measure pass has happened yet, so the reveal clip would
        // have no target size.
        return view.measuredHeight > 0
    }

    private fun hideAndPostDelayed(callback: () -> Unit) {
        // INVISIBLE rather than GONE keeps the view in layout, so it gets measured while the start
        // waits.
        view.visibility = View.INVISIBLE
        // Даём возможность разметить popup.
        handler.postDelayed(DelayedRunnable(callback), 50L)
    }

    private fun showWithoutAnimation() {
        cancelAnimations()
        view.visibility = View.VISIBLE
        // Clears any clip left behind by a cut-short reveal so the whole view is drawn.
        view.clipBounds = null
        view.alpha = 1f
        view.translationY = 0f
        showCallback?.invoke()
    }

    private fun showAnimated() {
        cancelAnimations()
        if (isLaidOut()) {
            startShowAnimation()
        } else {
            pendingShow = true
            // pendingShow is reset before starting, so a hide that comes after the delay takes the
            // normal animated path.
            hideAndPostDelayed { pendingShow = false; startShowAnimation() }
        }
    }

    private fun startShowAnimation() {
        // The clip keeps full width and grows from zero height to the measured height, for example
        // from 300x0 to 300x120, revealing the view top to bottom.
        val fromRect = Rect(0, 0, view.measuredWidth, 0)
        val toRect = Rect(0, 0, view.measuredWidth, view.measuredHeight)
        view.clipBounds = fromRect
        view.alpha = 0f
        view.translationY = showTranslation
        view.visibility = View.VISIBLE
        // Animated by property name, so ObjectAnimator calls View.setClipBounds with each
        // interpolated Rect.
        val sizeAnimator = ObjectAnimator.ofObject(view, "clipBounds", RectEvaluator(), fromRect, toRect)
        val alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        val translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, showTranslation, 0f)
        val showAnimator = AnimatorSet()
        // The visibility listener is added first, so the view is VISIBLE before the show callback
        // runs.
        showAnimator.addListener(VisibilityListener(View.VISIBLE))
        showAnimator.addListener(CallbackListener(showCallback))
        // The show lasts 225 ms, while the hide lasts 150 ms.
        showAnimator.duration = 3 * 75L
        showAnimator.interpolator = showInterpolator
        showAnimator.playTogether(sizeAnimator, alphaAnimator, translationAnimator)
        showAnimator.start()
        this.showAnimator = showAnimator
    }

    private fun hideWithoutAnimation() {
        cancelAnimations()
        view.visibility = View.INVISIBLE
        hideCallback?.invoke()
    }

    private fun hideAnimated() {
        cancelAnimations()
        if (isLaidOut()) {
            startHideAnimation()
        } else {
            hideAndPostDelayed { startHideAnimation() }
        }
    }

    private fun startHideAnimation() {
        // Resets every property to the fully shown state, so a hide always animates from the same
        // start, even right after a cut-short show.
        view.clipBounds = null
        view.alpha = 1f
        view.translationY = 0f
        view.visibility = View.VISIBLE
        val alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        val translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, hideTranslation)
        val viewHideAnimator = AnimatorSet()
        viewHideAnimator.addListener(VisibilityListener(View.INVISIBLE))
        viewHideAnimator.addListener(CallbackListener(hideCallback))
        viewHideAnimator.duration = 2 * 75L
        viewHideAnimator.interpolator = hideInterpolator
        viewHideAnimator.playTogether(alphaAnimator, translationAnimator)
        viewHideAnimator.start()
        hideAnimator = viewHideAnimator
    }

    /**
     * Cancelling a running AnimatorSet also fires onAnimationEnd. The listeners therefore apply
     * their visibility and callback before the references are cleared here.
     */
    private fun cancelAnimations() {
        showAnimator?.cancel()
        showAnimator = null
        hideAnimator?.cancel()
        hideAnimator = null
        pendingShow = false
        // A null token removes every pending post on this handler, which drops any delayed start.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Applies the target visibility when the set ends or is cancelled.
     */
    inner class VisibilityListener(private val visibility: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            showAnimator = null
            hideAnimator = null
            view.visibility = visibility
        }
    }

    inner class CallbackListener(private val callback: (() -> Unit)?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            showAnimator = null
            hideAnimator = null
            callback?.invoke()
        }
    }

    private companion object {
        /**
         * Negative, so the view sits slightly above its rest position: show slides it down into
         * place and hide slides it up out of it.
         */
        private val showTranslation = -Screen.dp(4).toFloat()
        private val showInterpolator = LinearOutSlowInInterpolator()
        private val hideTranslation = -Screen.dp(4).toFloat()
        private val hideInterpolator = FastOutLinearInInterpolator()
    }

}
