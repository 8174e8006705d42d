/*
 * Shows and hides one view with a fade plus vertical slide, or instantly on request. Each animated
 * or instant step first cancels running animators and pending posted runnables, so at most one
 * animator is tracked. A view not yet laid out is made INVISIBLE and its animation posted 50 ms
 * later on the main-thread Handler. When an animation ends, its listener applies the final
 * visibility and clears both animator fields.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.View
import com.vk.core.util.Screen

class ListAnimator19(private val view: View) : ListAnimator {

    private companion object {
        private val showInterpolator = LinearOutSlowInInterpolator()
        /**
         * Starting translation for the show animation; hideOffset is the ending translation of the
         * hide animation, and both are -Screen.dp(16).
         */
        private val hiddenOffset = -Screen.dp(16).toFloat()

        private val hideInterpolator = FastOutLinearInInterpolator()
        private val hideOffset = -Screen.dp(16).toFloat()
    }

    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun isShown(): Boolean {
        if (isShowAnimating())
            return true

        // A view counts as shown while a show animation runs, or while it is VISIBLE with no hide
        // animation running, so a view that is fading out already counts as hidden.
        return if (view.isVisible && !isHideAnimating())
            true
        else
            false
    }

    private fun showImmediately() {
        cancelAnimations()

        with(view) {
            visibility = View.VISIBLE
            // Resets clip, alpha and translation so an instant show never leaves a partly faded or
            // shifted view.
            clipBounds = null
            alpha = 1f
            translationY = 0f
        }
    }

    private fun showAnimated() {
        cancelAnimations()

        if (isLaidOut) {
            runShowAnimation()
        } else {
            hideAndPost(Runnable { runShowAnimation() })
        }
    }

    private fun runShowAnimation() {
        val hiddenOffset = ListAnimator19.hiddenOffset
        // Start values are set before VISIBLE, so the view never flashes at full opacity in its
        // rest position.
        view.alpha = 0.4f
        view.translationY = hiddenOffset
        view.visibility = View.VISIBLE

        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.4f, 1f)
        val translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, hiddenOffset, 0f)

        val animatorSet = AnimatorSet().apply {
            addListener(AnimatorEndListener(View.VISIBLE))
            duration = 225L
            interpolator = ListAnimator19.showInterpolator
            playTogether(alpha, translationY)
            start()
        }
        showAnimator = animatorSet
    }

    private fun hideImmediately() {
        cancelAnimations()

        view.visibility = View.GONE
    }

    private fun hideAnimated() {
        cancelAnimations()

        if (isLaidOut) {
            runHideAnimation()
        } else {
            hideAndPost(Runnable { runHideAnimation() })
        }
    }

    private fun runHideAnimation() {
        val hideOffset = hideOffset
        with(view) {
            clipBounds = null
            alpha = 1f
            translationY = 0f
            visibility = View.VISIBLE
        }
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        val translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, hideOffset)

        val animatorSet = AnimatorSet().apply {
            addListener(AnimatorEndListener(View.GONE))
            duration = 150L
            interpolator = ListAnimator19.hideInterpolator
            playTogether(alpha, translationY)
            start()
        }
        hideAnimator = animatorSet
    }

    /**
     * Cancelling a running set triggers its AnimatorEndListener, which applies that animation's
     * final visibility.
     */
    private fun cancelAnimations() {
        showAnimator?.cancel()
        showAnimator = null

        hideAnimator?.cancel()
        hideAnimator = null

        // Also drops any runnable queued by hideAndPost, so a delayed animation can't start after
        // a newer show or hide call.
        handler.removeCallbacksAndMessages(null)
    }

    private fun isShowAnimating(): Boolean {
        return showAnimator != null
    }

    private fun isHideAnimating(): Boolean {
        return hideAnimator != null
    }


    private fun hideAndPost(runnable: Runnable) {
        view.visibility = View.INVISIBLE

        // The delay gives the INVISIBLE view, which still takes part in layout, time for a layout
        // pass before the animation starts.
        handler.postDelayed(runnable, 50L)
    }

    override fun show(animated: Boolean) {
        if (isShown())
            return

        if (animated) {
            showAnimated()
        } else {
            showImmediately()
        }
    }

    override fun hide(animated: Boolean) {
        if (!isShown()) {
            // Already hidden or fading out: GONE is forced only when no hide animation runs, so a
            // fade in progress isn't cut short.
            if (!isHideAnimating())
                hideImmediately()
            return
        }

        if (animated) {
            hideAnimated()
        } else {
            hideImmediately()
        }
    }

    private val View.isVisible: Boolean
        get() = visibility == View.VISIBLE

    /**
     * True only after a completed layout with a nonzero measured height; e.g. a freshly added view
     * with measuredHeight 0 takes the hideAndPost path.
     */
    private val isLaidOut: Boolean
        get() = !view.isLayoutRequested && view.measuredHeight > 0

    /**
     * Applies the given visibility to the view and clears the running animators once an animation ends.
     */
    private inner class AnimatorEndListener(private val visibility: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = visibility
            showAnimator = null
            hideAnimator = null
        }
    }
}
