/*
 * Shows and hides a "fresh news" button by sliding it down from above its parent's top or back up.
 * The helper holds only a weak reference, so once the view is collected every call does nothing.
 * The update methods turn list scroll positions into a target visibility. setVisible then cancels
 * any running animation and starts a new one. It also records an analytics event each time the
 * button starts to show. reset drops state and hides the view at once, without animating.
 */
package com.vk.newsfeed.helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import com.dalsaza.lite.data.Analytics
import java.lang.ref.WeakReference

class FreshNewsButtonHelper(view: View) {

    private val viewRef: WeakReference<View> = WeakReference(view)
    /**
     * This is the target state, not the view's state: during a hide animation it is already false
     * while the view is still VISIBLE.
     */
    private var isVisible = false
    private var currentAnimator: Animator? = null

    fun reset() {
        isVisible = false
        currentAnimator?.cancel()
        currentAnimator = null
        viewRef.get()?.visibility = View.GONE
    }

    fun updateVisibilityForIndex(visibleIndex: Int, itemCount: Int) {
        // Index 0 always hides the button. For example, with itemCount 2, index 5 shows it (5 <=
        // 5) and index 6 hides it.
        setVisible(visibleIndex != 0 && visibleIndex <= itemCount + 3)
    }

    fun updateVisibilityForOffset(firstVisiblePosition: Int, itemCount: Int, isIndexBased: Boolean) {
        if (isIndexBased) {
            updateVisibilityForIndex(firstVisiblePosition, itemCount)
        } else {
            // Unlike the index case, there is no zero check, so position 0 shows the button
            // whenever 0 <= itemCount + 3.
            setVisible(firstVisiblePosition <= itemCount + 3)
        }
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        viewRef.get()?.setOnClickListener(listener)
    }

    fun setVisible(isVisible: Boolean) {
        // Returning early prevents a repeated request from restarting the animation or logging a
        // second analytics event.
        if (this.isVisible == isVisible) {
            return
        }
        // Cancelling a hide animator runs its onAnimationEnd, which sets the view GONE. That is
        // why VISIBLE is set below, after this cancel.
        currentAnimator?.cancel()
        currentAnimator = null
        this.isVisible = isVisible
        val view = viewRef.get()
        if (view != null) {
            if (isVisible) {
                Analytics.track("user_action")
                        .put("action_type", "fresh_news")
                        .put("action_param", "show")
                        .commit()

                view.visibility = View.VISIBLE
                // A translation of 0 means the button is at rest, so it is first moved up by its
                // bottom edge. For example, bottom 120 starts it at -120 and slides it to 0 over
                // 400 ms with an overshoot. An interrupted hide instead resumes from its current
                // offset.
                if (view.translationY == 0f) {
                    view.translationY = -view.bottom.toFloat()
                }
                currentAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f)
                        .setDuration(400)
                        .apply {
                            interpolator = OvershootInterpolator()
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animator: Animator) {
                                    currentAnimator = null
                                }
                            })
                            start()
                        }
            } else {
                // Slides up by the bottom edge over 200 ms, accelerating, and only sets GONE when
                // the animation ends or is cancelled.
                currentAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.bottom.toFloat())
                        .setDuration(200)
                        ?.apply {
                            interpolator = AccelerateInterpolator()
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animator: Animator) {
                                    currentAnimator = null
                                    view.visibility = View.GONE
                                }
                            })
                            start()
                        }
            }
        }
    }

    companion object {
        /** A "fresh news" button at the top of the list's parent, hidden until shown. */
        fun create(parent: ViewGroup): FreshNewsButtonHelper {
            val button = TextView(parent.context).apply {
                id = R.id.fresh_news_button
                setText(R.string.fresh_news)
                setPadding(32, 16, 32, 16)
                setBackgroundColor(0xFF5181B8.toInt())
                setTextColor(0xFFFFFFFF.toInt())
                visibility = View.GONE
            }
            // -2 is WRAP_CONTENT in both dimensions, and the padding above is in raw pixels. The
            // gravity places the button centered along the top of the parent.
            parent.addView(button, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
            return FreshNewsButtonHelper(button)
        }
    }
}
