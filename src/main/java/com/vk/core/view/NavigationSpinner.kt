/*
 * Each time the spinner is clicked, it asks the helper for a drop-down width just before the popup
 * opens. With no helper set, the drop-down width is left as it is.
 */
package com.vk.core.view

import android.content.Context
import android.widget.Spinner

/** A toolbar spinner whose drop-down width its screen decides (DropDownWidthHelper) when it opens. */
class NavigationSpinner(context: Context) : Spinner(context, MODE_DROPDOWN) {

    interface DropDownWidthHelper {
        fun calculateDropDownWidth(spinner: NavigationSpinner?, minWidth: Int, width: Int, offset: Int): Int
    }

    private var helper: DropDownWidthHelper? = null

    fun setDropDownWidthHelper(helper: DropDownWidthHelper?) {
        this.helper = helper
    }

    override fun performClick(): Boolean {
        // Passes the spinner's own width as the minimum, the parent's width (or its own when the
        // parent is not a View), and the current horizontal offset.
        helper?.let { dropDownWidth = it.calculateDropDownWidth(this, width, (parent as? android.view.View)?.width ?: width, dropDownHorizontalOffset) }
        return super.performClick()
    }
}
