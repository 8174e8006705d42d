/*
 * Animates the message-search header in and out. The search view transition is handed to
 * SearchAnimationHelper, while this class slides the optional tab row and shadow vertically, fades
 * the tab text and indicator colors in step with that slide, and fades the background and content.
 * show and hide each set isAnimating when they start and clear it only when the background fade
 * finishes, which is also where callers are notified.
 */
package com.vk.im.ui.components.msg_search.vc

import android.animation.Animator
import android.support.design.widget.TabLayout
import android.support.v4.graphics.ColorUtils
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.View
import com.vk.core.extensions.fadeIn
import com.vk.core.extensions.fadeOut
import com.vk.core.extensions.isVisible
import com.vk.core.extensions.resetAnimation
import com.vk.core.util.ContextExt
import com.vk.core.util.Screen
import com.vk.core.view.ModernSearchView
import com.vk.im.ui.R
import com.vk.im.ui.utils.SearchAnimationHelper

/**
 * tabLayout may be null; then only the search view, shadow helper, background and content are
 * animated.
 */
class MsgSearchAnimationHelper(
    searchView: ModernSearchView,
    private val tabLayout: TabLayout?,
    private val shadowView: View,
    private val backgroundView: View,
    private val contentView: View,
    private val animationDuration: Long
) {
    private val context = searchView.context
    /**
     * Theme colors are resolved once at construction; header_background is used to blend the
     * indicator into the header at the start of show.
     */
    private val headerBackgroundColor = ContextExt.getAttrColor(context, R.attr.header_background)
    private val tabActiveIndicatorColor = ContextExt.getAttrColor(context, R.attr.header_tab_active_indicator)
    private val tabActiveTextColor = ContextExt.getAttrColor(context, R.attr.header_tab_active_text)
    private val tabInactiveTextColor = ContextExt.getAttrColor(context, R.attr.header_tab_inactive_text)
    private val searchHelper = SearchAnimationHelper(searchView, shadowView, animationDuration)
    /**
     * Stays true from the start of show or hide until the matching background fade completes, so
     * callers can read it to know a transition is still running.
     */
    var isAnimating = false

    fun hide(listener: Animator.AnimatorListener) {
        isAnimating = true
        searchHelper.hide(listener)
        // Hide slides the tabs up by 48dp, and the shadow follows the same offset frame by frame.
        val translationHeight = -Screen.dp(48).toFloat()
        val rtl = tabLayout
        if (rtl != null) {
            // Both start from 0, so the slide begins at the resting position even if an earlier
            // transition left an offset.
            shadowView.translationY = 0f
            rtl.translationY = 0f
            val animator = rtl.animate().translationY(translationHeight)
                .setUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    // value runs from 0 to 1 over the animation; e.g. at 0.5 alpha is 127 and the
                    // shadow sits at 0.5 × -48dp = -24dp, so the tabs fade as they slide away.
                    val alpha = 255 * (1f - value)
                    val alphaInt = alpha.toInt()
                    rtl.setTabTextColors(
                        ColorUtils.setAlphaComponent(tabInactiveTextColor, alphaInt),
                        ColorUtils.setAlphaComponent(tabActiveTextColor, alphaInt)
                    )
                    rtl.setSelectedTabIndicatorColor(ColorUtils.setAlphaComponent(tabActiveIndicatorColor, alphaInt))
                    shadowView.translationY = value * translationHeight
                }
            animator.setInterpolator(LinearOutSlowInInterpolator())
            animator.setDuration(animationDuration).start()
        }
        if (contentView.isVisible) {
            // Only content that is currently visible gets the 150ms fade.
            contentView.fadeOut(150L)
        }
        backgroundView.fadeOut {
            // Restore the background so it can be faded in again later
            backgroundView.alpha = 1f
            backgroundView.visibility = View.INVISIBLE
            backgroundView.resetAnimation()
            contentView.resetAnimation()
            rtl?.resetAnimation()
            // Callers get onAnimationEnd with a null Animator when the background fade ends, not
            // when the tab slide ends, so listeners must accept null.
            listener.onAnimationEnd(null)
            isAnimating = false
        }
    }

    fun show(animated: Boolean, callback: (() -> Unit)?) {
        isAnimating = true
        searchHelper.show(animated)
        // Show starts 56dp above rest, while hide travels 48dp.
        val translationHeight = -Screen.dp(56).toFloat()
        val rtl = tabLayout
        if (rtl != null) {
            // Tabs and shadow jump to the hidden offset before animating back to 0.
            shadowView.translationY = translationHeight
            rtl.translationY = translationHeight
            // The indicator takes the header background color so it blends in until the first
            // update frame sets its faded color.
            rtl.setSelectedTabIndicatorColor(headerBackgroundColor)
            val animator = rtl.animate().translationY(0f)
                .setUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    // e.g. at value 0.25 alpha is 63 and the shadow is at 0.75 × -56dp = -42dp.
                    val alpha = 255 * value
                    val alphaInt = alpha.toInt()
                    rtl.setTabTextColors(
                        ColorUtils.setAlphaComponent(tabInactiveTextColor, alphaInt),
                        ColorUtils.setAlphaComponent(tabActiveTextColor, alphaInt)
                    )
                    rtl.setSelectedTabIndicatorColor(ColorUtils.setAlphaComponent(tabActiveIndicatorColor, alphaInt))
                    shadowView.translationY = (1f - value) * translationHeight
                }
            animator.setInterpolator(LinearOutSlowInInterpolator())
            animator.setDuration(animationDuration).start()
        }
        backgroundView.fadeIn {
            callback?.invoke()
            // Sets the opaque active color after the fade-in, whatever value the last update frame
            // used.
            rtl?.setSelectedTabIndicatorColor(tabActiveIndicatorColor)
            rtl?.resetAnimation()
            backgroundView.resetAnimation()
            isAnimating = false
        }
    }
}
