/*
 * Wraps the content in a full-width popup whose root also holds a black layer at 0x33 alpha (about
 * 20% opacity) behind it, both starting invisible and handed to a PopupAnimator when shown.
 * Showing is deferred through an action posted to the anchor; dismissing lets a running animation
 * finish before the window closes. A tap on the root outside the content dismisses it.
 */
package com.vk.core.dialogs.actionspopup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * A popup over a dimmed background that grows out of its anchor when shown and shrinks back when
 * dismissed (PopupAnimator). It is shown once the anchor is laid out.
 */
class PopupWindowImplementation(
    context: Context,
    private val content: View,
    private val useScale: Boolean = true,
    private val isCompact: Boolean = false
) : PopupWindow(context) {

    private val background = View(context).apply {
        setBackgroundColor(Color.argb(0x33, 0, 0, 0))
        visibility = View.INVISIBLE
    }
    /**
     * Null until the popup is first shown, and set back to null once a deferred hide has finished.
     */
    private var animator: PopupAnimator? = null

    init {
        val root = FrameLayout(context)
        root.addView(background, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        content.visibility = View.INVISIBLE
        root.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.setOnClickListener { dismiss() }
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so the popup takes touches and the back key; the transparent drawable leaves
        // only the dim layer visible.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        anchor.post(ShowAsDropDownAction(this, anchor, xoff, yoff, gravity))
    }

    internal fun showAsDropDownInternal(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        animator = PopupAnimator(anchor, background, content, useScale, isCompact).also { it.show(true) }
    }

    override fun dismiss() {
        val current = animator
        // A popup never shown, or not animating, closes at once.
        if (current == null || !current.isAnimating()) {
            super.dismiss()
            return
        }
        // While animating, the real dismissal waits for onHidden, calling super so this override
        // is not re-entered.
        current.onHidden = { animator = null; super.dismiss() }
        current.hide(true)
    }
}
