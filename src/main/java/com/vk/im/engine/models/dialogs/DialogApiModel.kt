package com.vk.im.engine.models.dialogs

/** A dialog as the server answers it: its id, how far the user read it, how many are unread. */
class DialogApiModel(val id: Int, private val inRead: Int, val unreadCount: Int) {
    fun inReadTill() = inRead
}
