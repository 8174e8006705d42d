package com.vk.im.engine.models.dialogs

/**
 * A dialog as stored: how far the user read the incoming messages (inReadTill), how far the other
 * side read the user's (outReadTill), how many incoming ones are unread, and the server id of its
 * latest stored message (0: none stored).
 */
data class Dialog @JvmOverloads constructor(val id: Int, val inReadTill: Int, val outReadTill: Int, val unreadCount: Int, val lastMsgVkId: Int = 0) {
    /** A dialog's history is read from its newest end: no dialog is kept partly loaded. */
    fun isPartiallyLoaded() = false
}
