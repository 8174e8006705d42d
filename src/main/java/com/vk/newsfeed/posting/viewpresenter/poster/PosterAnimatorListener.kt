package com.vk.newsfeed.posting.viewpresenter.poster

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * At the end of the poster's fade, applies its visibility and runs the caller's callback.
 */
internal class PosterAnimatorListener(private val view: PosterPostingView, private val visible: Boolean, private val callback: Function0<Unit>?) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.setVisible(visible, false, callback)
    }
}
