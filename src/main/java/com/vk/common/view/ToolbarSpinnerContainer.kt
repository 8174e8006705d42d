package com.vk.common.view

import android.content.Context
import android.support.v7.widget.Toolbar
import android.widget.Spinner
import com.vk.core.view.NavigationSpinner

/** A spinner put in a toolbar in place of its title. */
class ToolbarSpinnerContainer(context: Context, toolbar: Toolbar) {
    val spinner: Spinner = NavigationSpinner(context)

    init {
        toolbar.title = null
        toolbar.addView(spinner, Toolbar.LayoutParams(-2, -1))
    }
}
