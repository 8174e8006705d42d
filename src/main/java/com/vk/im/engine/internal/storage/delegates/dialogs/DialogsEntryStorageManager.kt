package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.parseBotKeyboard
import com.vk.im.engine.models.conversations.toJson
import org.json.JSONObject

import android.util.SparseArray
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.utils.collection.IntCollection

/**
 * The dialogs table: each dialog's read marks and unread counter. Writes to a dialog not stored
 * yet add its row first.
 */
class DialogsEntryStorageManager(private val manager: StorageManager) {

    private fun update(dialogId: Int, set: String, vararg values: Any?) {
        val db = manager.getHelper().writableDatabase
        db.execSQL("INSERT OR IGNORE INTO dialogs(id) VALUES(?)", arrayOf<Any?>(dialogId))
        db.execSQL("UPDATE dialogs SET $set WHERE id = ?", arrayOf(*values, dialogId))
    }

    fun updateReadTill(dialogId: Int, inReadTill: Int, outReadTill: Int) =
            update(dialogId, "read_till_in_msg_vk_id = ?, read_till_out_msg_vk_id = ?", inReadTill, outReadTill)

    fun updateInRead(dialogId: Int, inReadTill: Int) = update(dialogId, "read_till_in_msg_vk_id = ?", inReadTill)

    fun updateOutRead(dialogId: Int, outReadTill: Int) = update(dialogId, "read_till_out_msg_vk_id = ?", outReadTill)

    /** Sets the dialog's unread counter. */
    fun setInRead(dialogId: Int, unreadCount: Int) = update(dialogId, "count_unread = ?", unreadCount)

    /** Marks the dialog's stored incoming messages up to readTill as read. */
    fun setOutRead(dialogId: Int, readTill: Int) {
        manager.getHelper().writableDatabase.execSQL(
                "UPDATE messages SET is_read = 1 WHERE dialog_id = ? AND is_incoming = 1 AND vk_id <= ?",
                arrayOf<Any?>(dialogId, readTill))
    }

    /** Drops the dialog's unread mentions: they are read once the dialog is. */
    fun setKeyboard(dialogId: Int, keyboard: BotKeyboard?) = update(dialogId, "keyboard = ?", keyboard?.toJson()?.toString())

    fun setMsgRequestStatus(dialogId: Int, status: MsgRequestStatus) = update(dialogId, "msg_request_status = ?", status.value)

    fun setMsgRequestStatusPending(dialogId: Int, status: MsgRequestStatus?) = update(dialogId, "msg_request_status_pending = ?", status?.value)

    /** The stored status and the pending one (null: none) of the dialog's message request. */
    fun getMsgRequestStatus(dialogId: Int): Pair<MsgRequestStatus, MsgRequestStatus?> =
            manager.getHelper().readableDatabase.rawQuery("SELECT msg_request_status, msg_request_status_pending FROM dialogs WHERE id = ?",
                    arrayOf(dialogId.toString())).use {
                fun status(i: Int) = if (!it.moveToFirst() || it.isNull(i)) null else MsgRequestStatus.values().first { s -> s.value == it.getInt(i) }
                Pair(status(0) ?: MsgRequestStatus.ACCEPTED, status(1))
            }

    fun clear(dialogId: Int) = update(dialogId, "unread_mention_msg_ids = NULL")

    fun get(ids: IntCollection): SparseArray<Dialog> {
        val result = SparseArray<Dialog>()
        val db = manager.getHelper().readableDatabase
        for (id in ids.toArray()) {
            db.rawQuery("SELECT read_till_in_msg_vk_id, read_till_out_msg_vk_id, count_unread, " +
                    "(SELECT MAX(vk_id) FROM messages WHERE dialog_id = dialogs.id), keyboard FROM dialogs WHERE id = ?",
                    arrayOf(id.toString())).use {
                if (it.moveToFirst()) result.put(id, Dialog(id, it.getInt(0), it.getInt(1), it.getInt(2), it.getInt(3),
                        it.getString(4)?.let { kb -> parseBotKeyboard(JSONObject(kb)) }))
            }
        }
        return result
    }
}
