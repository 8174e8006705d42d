/*
 * Keeps the two buttons of a compact user header at equal minimum widths that track the width of
 * the view it listens to.
 */
package com.vk.profile.ui.header

import android.view.View

class UserHeaderViewCompactLayoutListener internal constructor(
    private val owner: UserHeaderViewCompact
) : View.OnLayoutChangeListener {
    private var lastWidth = 0
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val width = right - left
        // Recomputing only on a width change skips relayouts that merely move the view. Because
        // lastWidth starts at 0, a zero width is never applied.
        if (width != lastWidth) {
            // Split the width left inside the wrapper's padding evenly between both buttons
            val min = (width - owner.btnWrap.paddingLeft * 2) / 2
            // For width 1000 and padding 16: (1000 - 32) / 2 = 484 per button.
            owner.btn2.minWidth = min
            owner.btn3.minWidth = min
            lastWidth = width
        }
    }
}
