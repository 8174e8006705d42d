/*
 * Runs a callback once a view's property animation ends.
 */
package com.vk.im.ui.components.bot_keyboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class AnimationEndListener(private val view: View, private val callback: () -> Unit)
    : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        // The listener is cleared first so the view's shared animator doesn't call back again on a
        // later animation.
        view.animate().setListener(null)
        callback()
    }
}
