package com.vk.im.engine.utils

/**
 * Dialog ids of the engine are the peer ids of the dialogs' other side (a user, a group, a chat).
 */
object ImDialogsUtils {
    fun getPeerId(dialogId: Int): Int = dialogId
}
