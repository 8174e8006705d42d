package com.vk.im.engine.models.dialogs

/**
 * A dialog as stored: how far the user read the incoming messages (inReadTill), how far the other
 * side read the user's (outReadTill), and how many incoming ones are unread.
 */
data class Dialog(val id: Int, val inReadTill: Int, val outReadTill: Int, val unreadCount: Int)
