package com.vk.im.ui.components.common

/** What can be done to selected messages. */
enum class MsgAction {
    RETRY, REPLY, FORWARD, PIN, UNPIN, COPY, EDIT, DELETE, SPAM
}
