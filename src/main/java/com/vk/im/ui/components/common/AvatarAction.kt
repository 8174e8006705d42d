package com.vk.im.ui.components.common

/** What can be done to a chat's photo from its settings. */
enum class AvatarAction {
    REMOVE,
    /** A new photo picked, its area chosen and uploaded. */
    CHANGE
}
