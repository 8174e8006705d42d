/*
 * Counts a dialog's stored unread incoming messages straight from the messages table.
 */
package com.vk.im.engine.internal.storage.delegates.counters

import com.vk.im.engine.internal.storage.StorageManager

class CountersStorageManager(private val manager: StorageManager) {

    /**
     * The number of stored incoming messages of the dialog after inReadTill.
     */
    fun unreadCount(dialogId: Int, inReadTill: Int): Int =
            manager.getHelper().readableDatabase.rawQuery(
                    "SELECT COUNT(*) FROM messages WHERE dialog_id = ? AND is_incoming = 1 AND vk_id > ?",
                    arrayOf(dialogId.toString(), inReadTill.toString())).use {
                // COUNT(*) always yields one row, so moveToFirst succeeds. For example, incoming
                // vk_ids 5, 8 and 9 with inReadTill 7 give 2.
                it.moveToFirst()
                it.getInt(0)
            }
}
