package com.vk.core.extensions

import android.view.View

val View.isVisible get() = visibility == View.VISIBLE
val View.isNotVisible get() = visibility != View.VISIBLE
val View.isGone get() = visibility == View.GONE

/** Shows the view, fading it in from transparent after startDelay; endAction runs when it is opaque. */
fun View.fadeIn(duration: Long = 300L, startDelay: Long = 0L, endAction: (() -> Unit)? = null) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).setStartDelay(startDelay).withEndAction { endAction?.invoke() }.start()
}

/** Fades the view out, then hides it (GONE); endAction runs after. */
fun View.fadeOut(duration: Long = 300L, endAction: (() -> Unit)? = null) {
    animate().alpha(0f).setDuration(duration).setStartDelay(0L).withEndAction {
        visibility = View.GONE
        endAction?.invoke()
    }.start()
}

/** Stops the view's running property animation. */
fun View.resetAnimation() {
    animate().cancel()
    animate().setListener(null).setUpdateListener(null)
}
