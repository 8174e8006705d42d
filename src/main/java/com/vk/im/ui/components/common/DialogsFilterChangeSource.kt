package com.vk.im.ui.components.common

/** Where the dialogs list's filter was changed from. */
enum class DialogsFilterChangeSource {
    HEADER, LIST_EMPTY
}
