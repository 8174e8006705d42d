/*
 * Helpers for views: click listeners gated by one shared TimeoutLock, null-tolerant visibility
 * checks, a view's rectangle on screen, and setters for margins and bottom padding. The click
 * wrappers and runThrottled all ask the same lock, so a locked state blocks clicks on every view
 * wrapped here at once. The margin and padding setters do nothing when the value is already set.
 * This avoids a needless layout request.
 */
@file:JvmName("ViewGroupExt")

package com.vk.core.extensions

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.TimeoutLock

/**
 * Created on first use and shared by all wrappers, so locking is global rather than per view.
 */
private val viewExtClickLock by lazy { TimeoutLock() }

// Clicks that come while the shared click lock is held are dropped
fun throttleClickListener(listener: View.OnClickListener): View.OnClickListener =
    View.OnClickListener { if (!viewExtClickLock.isLocked()) listener.onClick(it) }

/**
 * Same gate as throttleClickListener, for a Kotlin lambda instead of a listener object.
 */
fun throttleFunctionListener(listener: (View) -> Unit): View.OnClickListener =
    View.OnClickListener { v -> if (!viewExtClickLock.isLocked()) listener(v) }

fun View.setClickListener(listener: View.OnClickListener) = setOnClickListener(throttleClickListener(listener))

fun View.setFunctionClickListener(listener: (View) -> Unit) = setOnClickListener(throttleFunctionListener(listener))

/**
 * When the lock reports locked, the action is skipped silently, not queued.
 */
fun runThrottled(action: () -> Unit) {
    if (!viewExtClickLock.isLocked()) action()
}

/**
 * A null view counts as not visible, and so do INVISIBLE and GONE views.
 */
inline val View?.isVisible get() = this != null && visibility == View.VISIBLE

/**
 * Exact negation of isVisible, so it is true for null.
 */
inline val View?.isNotVisible get() = this == null || visibility != View.VISIBLE

inline val View?.isGone get() = this != null && visibility == View.GONE

/**
 * Uses the measured size, so before the first measure pass the rect is empty; a view at (100, 200)
 * measured 50x30 gives Rect(100, 200, 150, 230).
 */
inline val View.screenBounds: Rect
    get() {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return Rect(
            location[0],
            location[1],
            location[0] + measuredWidth,
            location[1] + measuredHeight
        )
    }

inline fun View.setMarginStart(marginStart: Int) {
    val localLayoutParams = layoutParams
    // A view whose params are not MarginLayoutParams is left as it is.
    if (localLayoutParams is ViewGroup.MarginLayoutParams) {
        if (localLayoutParams.marginStart != marginStart) {
            localLayoutParams.marginStart = marginStart
            // Reassigning layoutParams requests a new layout, which is why it is skipped when the
            // margin is unchanged.
            layoutParams = localLayoutParams
        }
    }
}

inline fun View.setLeftMargin(leftMargin: Int) {
    val localLayoutParams = layoutParams
    if (localLayoutParams is ViewGroup.MarginLayoutParams) {
        if (localLayoutParams.leftMargin != leftMargin) {
            localLayoutParams.leftMargin = leftMargin
            layoutParams = localLayoutParams
        }
    }
}

inline fun View.setMarginEnd(marginEnd: Int) {
    val localLayoutParams = layoutParams
    if (localLayoutParams is ViewGroup.MarginLayoutParams) {
        if (localLayoutParams.marginEnd != marginEnd) {
            localLayoutParams.marginEnd = marginEnd
            layoutParams = localLayoutParams
        }
    }
}

inline fun View.setBottomMargin(bottomMargin: Int) {
    val localLayoutParams = layoutParams
    if (localLayoutParams is ViewGroup.MarginLayoutParams) {
        if (localLayoutParams.bottomMargin != bottomMargin) {
            localLayoutParams.bottomMargin = bottomMargin
            layoutParams = localLayoutParams
        }
    }
}

inline fun View.setTopMargin(topMargin: Int) {
    val localLayoutParams = layoutParams
    if (localLayoutParams is ViewGroup.MarginLayoutParams) {
        if (localLayoutParams.topMargin != topMargin) {
            localLayoutParams.topMargin = topMargin
            layoutParams = localLayoutParams
        }
    }
}

inline fun View.setPaddingBottom(paddingBottom: Int) {
    // The left, top and right padding are passed back unchanged.
    if (paddingBottom == this.paddingBottom) return
    setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
    )
}
