/*
 * Shows and hides a search field and its shadow together, both fading over the same duration. show
 * can skip the fade and just make both visible, while hide always goes through a runnable posted
 * to the field and then through animate.
 */
package com.vk.im.ui.utils

import android.animation.Animator
import android.view.View
import com.vk.core.extensions.fadeIn
import com.vk.core.extensions.fadeOut
import com.vk.core.view.ModernSearchView

/** Fades a search field in and out with the shadow under it; hiding runs once the field is laid out. */
class SearchAnimationHelper(private val searchView: ModernSearchView, private val shadowView: View, private val duration: Long) {

    fun show(animated: Boolean) {
        if (animated) {
            searchView.fadeIn(duration)
            shadowView.fadeIn(duration)
        } else {
            searchView.visibility = View.VISIBLE
            shadowView.visibility = View.VISIBLE
        }
    }

    fun hide(listener: Animator.AnimatorListener) {
        searchView.post(`SearchAnimationHelper$ListenerRunnable`(this, listener))
    }

    companion object {
        @JvmStatic
        fun animate(helper: SearchAnimationHelper, listener: Animator.AnimatorListener) {
            helper.shadowView.fadeOut(helper.duration)
            // The listener only learns of the end through this block, with null as the animator,
            // so its onAnimationEnd must not rely on that argument.
            helper.searchView.fadeOut(helper.duration) { listener.onAnimationEnd(null) }
        }
    }
}
