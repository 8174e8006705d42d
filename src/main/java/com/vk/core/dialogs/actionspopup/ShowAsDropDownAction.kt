/*
 * Wraps a drop-down show request as a function object; invoking it passes the stored anchor,
 * offsets and gravity to showAsDropDownInternal.
 */
package com.vk.core.dialogs.actionspopup

import android.view.View

internal class ShowAsDropDownAction(
        private val implementation: PopupWindowImplementation,
        private val anchor: View,
        private val xoff: Int,
        private val yoff: Int,
        private val gravity: Int
) : () -> Unit {

    override fun invoke() {
        showPopup()
    }

    fun showPopup() {
        implementation.showAsDropDownInternal(anchor, xoff, yoff, gravity)
    }
}
