package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.Member

/**
 * Chat info: who among the stored members is an admin.
 */
class DialogsInfoStorageManager(private val manager: StorageManager) {

    fun setAdmin(dialogId: Int, member: Member, isAdmin: Boolean) {
        manager.getHelper().writableDatabase.execSQL(
                "UPDATE dialogs_members SET is_admin = ? WHERE dialog_id = ? AND member_type = ? AND member_id = ?",
                arrayOf<Any?>(isAdmin, dialogId, member.type.ordinal, member.id))
    }

    private fun update(dialogId: Int, set: String, vararg values: Any?) {
        val db = manager.getHelper().writableDatabase
        db.execSQL("INSERT OR IGNORE INTO dialogs(id) VALUES(?)", arrayOf<Any?>(dialogId))
        db.execSQL("UPDATE dialogs SET $set WHERE id = ?", arrayOf(*values, dialogId))
    }

    /** The user read the dialog up to till; countUnread incoming messages stay unread. */
    fun updateReadTill(dialogId: Int, till: Int, countUnread: Int) =
            update(dialogId, "read_till_in_msg_vk_id = ?, count_unread = ?", till, countUnread)

    /** A read mark not yet answered by the server: kept beside the stored one. */
    fun setPending(dialogId: Int, till: Int, countUnread: Int) =
            update(dialogId, "pending_in_read = ?, pending_count_unread = ?", till, countUnread)

    fun getPendingInRead(dialogId: Int): Int? = manager.getHelper().readableDatabase.rawQuery(
            "SELECT pending_in_read FROM dialogs WHERE id = ?", arrayOf(dialogId.toString())).use {
        if (it.moveToFirst() && !it.isNull(0)) it.getInt(0) else null
    }

    fun resetPending(dialogId: Int) = update(dialogId, "pending_in_read = NULL, pending_count_unread = NULL")
}
