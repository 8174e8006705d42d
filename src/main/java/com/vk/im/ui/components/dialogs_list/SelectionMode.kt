package com.vk.im.ui.components.dialogs_list

/**
 * What picking a dialog does: open it, or choose it (e.g. as the target of forwarded messages).
 */
enum class SelectionMode {
    OPEN, CHOOSE
}
