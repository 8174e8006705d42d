package com.vk.im.engine.models.dialogs

/**
 * Which dialogs a list shows: all, the unread ones, or message requests.
 */
enum class DialogsFilter {
    MAIN, UNREAD, REQUESTS
}
