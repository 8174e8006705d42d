package com.vk.im.ui.components.dialogs_header.impl.vk

import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVcCallback

/** The header view's events, to its component and on to the screen. */
internal class VcCallback(private val component: VkDialogsHeaderComponent) : DialogsHeaderVcCallback {
    override fun onChoiceClick() = component.openChoice()

    override fun onSearchClick() = component.openSearch()

    override fun onFilterChosen(filter: DialogsFilter) {
        component.applyFilter(filter)
        component.getCallback()?.onFilterChanged(filter)
    }
}
