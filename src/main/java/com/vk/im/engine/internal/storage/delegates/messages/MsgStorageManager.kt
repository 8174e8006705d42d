package com.vk.im.engine.internal.storage.delegates.messages

import android.content.ContentValues
import android.database.Cursor
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.*
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import com.vk.im.engine.utils.MsgFtsFormatter

/**
 * The messages table (one row a message, with its searchable text) and what is known of the
 * ends of each dialog's history: the key_value flags history_start_<dialog> (the cache holds the
 * dialog's first message) and history_end_<dialog> (it holds the latest).
 */
class MsgStorageManager(private val manager: StorageManager) {
    private val db get() = manager.getHelper().writableDatabase

    fun contains(vkId: Int): Boolean = find(vkId) != null

    fun contains(dialogId: Int, vkId: Int) = find(dialogId, vkId) != null

    /** The stored message of the dialog with the server id, or null. */
    fun find(dialogId: Int, vkId: Int) = find(vkId)?.takeIf { it.dialogId == dialogId }

    /** The stored message of the server id, or null. */
    fun find(vkId: Int): Msg? = query("vk_id = ?", arrayOf(vkId.toString()), "vk_id", 1).firstOrNull()

    /** Stores the message (a row per server id) and gives it its local id. */
    fun put(msg: Msg) {
        val values = ContentValues()
        values.put("vk_id", msg.vkId)
        values.put("dialog_id", msg.dialogId)
        values.put("from_id", msg.fromId)
        values.put("is_incoming", msg.isIncoming)
        values.put("time", msg.time)
        values.put("is_important", msg.isImportant)
        values.put("content", content(msg))
        if (msg is MsgFromUser) {
            values.put("body", msg.text)
            values.put("search_text", MsgFtsFormatter.format(listOf(msg)))
        }
        val old = find(msg.vkId)
        if (old == null) {
            msg.localId = db.insert("messages", null, values).toInt()
        } else {
            msg.localId = old.localId
            db.update("messages", values, "local_id = ?", arrayOf(old.localId.toString()))
        }
    }

    /** Sets the stored message's important flag; gives how many messages changed (0 or 1). */
    fun setImportant(vkId: Int, important: Boolean): Int {
        val values = ContentValues()
        values.put("is_important", important)
        return db.update("messages", values, "vk_id = ? AND is_important != ?", arrayOf(vkId.toString(), if (important) "1" else "0"))
    }

    fun delete(range: MsgRangeArgs) {
        db.execSQL("DELETE FROM messages WHERE dialog_id = ? AND vk_id BETWEEN ? AND ?",
                arrayOf<Any>(range.dialogId, range.since, range.till))
        if (range.since <= 1) manager.putValue("history_start_${range.dialogId}", null)
    }

    /** Marks that the cache holds the first (start) or the latest (end) message of the dialog. */
    fun setHistoryEnds(dialogId: Int, start: Boolean, end: Boolean) {
        if (start) manager.putValue("history_start_$dialogId", "1")
        if (end) manager.putValue("history_end_$dialogId", "1")
    }

    /**
     * Up to count stored messages of the dialog with server ids up to startVkId, oldest first; the
     * page's flags say what lies beyond it, in the cache and on the server (newer ones too when the dialog's
     * last message, as the server gave it, is not cached).
     */
    fun history(dialogId: Int, startVkId: Int, count: Int): MsgHistory {
        val page = query("dialog_id = ? AND vk_id <= ?", arrayOf(dialogId.toString(), startVkId.toString()), "vk_id DESC", count).reversed()
        val history = MsgHistory()
        history.list.addAll(page)
        val first = page.firstOrNull()?.vkId ?: startVkId
        val last = page.lastOrNull()?.vkId ?: startVkId
        history.hasHistoryBeforeCached = query("dialog_id = ? AND vk_id < ?", arrayOf(dialogId.toString(), first.toString()), "vk_id", 1).isNotEmpty()
        history.hasHistoryBefore = history.hasHistoryBeforeCached || manager.getValue("history_start_$dialogId") == null
        history.hasHistoryAfterCached = query("dialog_id = ? AND vk_id > ?", arrayOf(dialogId.toString(), last.toString()), "vk_id", 1).isNotEmpty()
        history.hasHistoryAfter = history.hasHistoryAfterCached || manager.getValue("history_end_$dialogId") == null || last < serverLastId(dialogId)
        return history
    }

    /** The dialog's last message id as the server last gave it (its stored weight; 0: none). */
    private fun serverLastId(dialogId: Int): Long = db.rawQuery("SELECT weight FROM dialogs WHERE id = ?", arrayOf(dialogId.toString())).use {
        if (it.moveToFirst()) it.getLong(0) else 0
    }

    /** The dialog's messages whose searchable text holds the query, newest first. */
    fun search(dialogId: Int, query: String, count: Int): List<Msg> =
            query("dialog_id = ? AND search_text LIKE ?", arrayOf(dialogId.toString(), "%" + query.lowercase() + "%"), "vk_id DESC", count)

    private fun query(where: String, args: Array<String>, order: String, limit: Int): List<Msg> =
            db.query("messages", null, where, args, null, null, order, limit.toString()).use { c ->
                val list = ArrayList<Msg>()
                while (c.moveToNext()) list.add(read(c))
                list
            }

    private fun read(c: Cursor): Msg {
        val content = Serializer.of(DataInputStream(ByteArrayInputStream(c.getBlob(c.getColumnIndex("content")))))
        val msg = Class.forName(content.readString()).newInstance() as Msg
        msg.vkId = c.getInt(c.getColumnIndex("vk_id"))
        msg.dialogId = c.getInt(c.getColumnIndex("dialog_id"))
        msg.localId = c.getInt(c.getColumnIndex("local_id"))
        msg.fromId = c.getInt(c.getColumnIndex("from_id"))
        msg.isIncoming = c.getInt(c.getColumnIndex("is_incoming")) != 0
        msg.time = c.getLong(c.getColumnIndex("time"))
        msg.isImportant = c.getInt(c.getColumnIndex("is_important")) != 0
        when (msg) {
            is MsgFromUser -> {
                msg.text = c.getString(c.getColumnIndex("body")) ?: ""
                msg.attaches = attaches(content)
                msg.nestedMsgs = (0 until content.readInt()).map {
                    NestedMsg(NestedMsg.Type.values()[content.readInt()], content.readInt(), content.readLong(), content.readString()).apply { attaches.addAll(attaches(content)) }
                }
            }
            is MsgChatCreate -> msg.title = content.readString()
            is MsgChatTitleUpdate -> msg.title = content.readString()
            is MsgChatAvatarUpdate -> msg.avatar = content.readStreamParcelable(loader)
            is MsgChatMemberInvite -> msg.invitee = content.readStreamParcelable(loader)
            is MsgChatMemberKick -> msg.invitee = content.readStreamParcelable(loader)
        }
        return msg
    }

    private val loader = javaClass.classLoader

    private fun attaches(s: Serializer): MutableList<Attach> = s.readStreamParcelableList(loader)

    /** The content column: the message's class, then what its kind holds (attaches and forwarded messages, or what a service message names). */
    private fun content(msg: Msg): ByteArray {
        val bytes = ByteArrayOutputStream()
        val s = Serializer.of(DataOutputStream(bytes))
        s.writeString(msg.javaClass.name)
        when (msg) {
            is MsgFromUser -> {
                s.writeStreamParcelableList(msg.attaches)
                s.writeInt(msg.nestedMsgs.size)
                for (n in msg.nestedMsgs) {
                    s.writeInt(n.type.ordinal)
                    s.writeInt(n.fromId)
                    s.writeLong(n.time)
                    s.writeString(n.text)
                    s.writeStreamParcelableList(n.attaches)
                }
            }
            is MsgChatCreate -> s.writeString(msg.title)
            is MsgChatTitleUpdate -> s.writeString(msg.title)
            is MsgChatAvatarUpdate -> s.writeStreamParcelable(msg.avatar)
            is MsgChatMemberInvite -> s.writeStreamParcelable(msg.invitee)
            is MsgChatMemberKick -> s.writeStreamParcelable(msg.invitee)
        }
        return bytes.toByteArray()
    }
}
