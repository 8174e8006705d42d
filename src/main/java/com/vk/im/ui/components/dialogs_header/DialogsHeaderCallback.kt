package com.vk.im.ui.components.dialogs_header

import com.vk.im.engine.models.dialogs.DialogsFilter

/** What the dialogs list's header tells its screen: the filter the user chose; search or settings asked for. */
interface DialogsHeaderCallback {
    fun onFilterChanged(filter: DialogsFilter)

    fun onSearchClick() {}

    fun onSettingsClick() {}
}
