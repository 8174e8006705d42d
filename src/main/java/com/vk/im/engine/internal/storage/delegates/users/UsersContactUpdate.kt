/*
 * Stores one user's contact id and contact name in the users row whose id equals userId, through
 * the helper's writable database.
 */
package com.vk.im.engine.internal.storage.delegates.users

import com.vk.im.engine.models.users.User

/**
 * Grand контакта юзеру
 */
internal class UsersContactUpdate(
        private val manager: UsersStorageManager,
        private val userId: Int,
        private val contactId: Int?,
        private val contactName: String?
) {

    fun updateContact(user: User) {
        val db = manager.getHelper().writableDatabase
        // If no row has that id, nothing changes.
        db.execSQL("UPDATE users SET " +
                "contact_id = ?, " +
                "contact_name = ? " +
                "WHERE id = ?", arrayOf<Any?>(contactId, contactName, userId))
    }

}
