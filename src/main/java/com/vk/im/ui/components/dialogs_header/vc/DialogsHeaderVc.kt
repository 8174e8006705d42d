package com.vk.im.ui.components.dialogs_header.vc

import android.view.View
import com.vk.im.engine.models.dialogs.DialogsFilter

/** The dialogs list's header view. */
abstract class DialogsHeaderVc {
    abstract val view: View

    abstract fun setCallback(callback: DialogsHeaderVcCallback?)

    /** Shows the filter's title; while updating, that it updates. */
    abstract fun bind(filter: DialogsFilter, updating: Boolean)

    abstract fun showFilterChoice(current: DialogsFilter)
}

interface DialogsHeaderVcCallback {
    fun onChoiceClick()
    fun onFilterChosen(filter: DialogsFilter)
    fun onSearchClick()
}
