/*
 * Keeps each dialog's row of the dialogs table: read marks, unread counter, list weight, keyboard,
 * chat title and preview, pinned message, bar and message request status. It also adds chat
 * members to dialogs_members and sets read flags on messages. Most writers go through update,
 * which first inserts a bare row, so a write to an unknown dialog creates it with the schema
 * defaults. get builds Dialog objects that include the newest stored message id, getByIds builds
 * the DialogStorageModel the merge works on, and putAll writes that model back. Keyboard, pinned
 * message and bar are stored as JSON text, and chat previews as type:id pairs.
 */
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
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.DialogBar
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.messages.PinnedMsg

/**
 * The dialogs table: each dialog's read marks and unread counter. Writes to a dialog not stored
 * yet add its row first.
 */
class DialogsEntryStorageManager(private val manager: StorageManager) {

    /**
     * The setters below build on this: set is an SQL assignment list with ? placeholders, and
     * values fill those placeholders in order.
     */
    private fun update(dialogId: Int, set: String, vararg values: Any?) {
        val db = manager.getHelper().writableDatabase
        // OR IGNORE leaves an existing row untouched; a new row starts from the schema defaults,
        // for example weight 0 and msg_request_status 1.
        db.execSQL("INSERT OR IGNORE INTO dialogs(id) VALUES(?)", arrayOf<Any?>(dialogId))
        // values are spread before dialogId so that they fill the placeholders of set, and the id
        // fills the final WHERE placeholder.
        db.execSQL("UPDATE dialogs SET $set WHERE id = ?", arrayOf(*values, dialogId))
    }

    fun updateReadTill(dialogId: Int, inReadTill: Int, outReadTill: Int) =
            update(dialogId, "read_till_in_msg_vk_id = ?, read_till_out_msg_vk_id = ?", inReadTill, outReadTill)

    /**
     * Changes only the incoming mark; the outgoing one keeps its value.
     */
    fun updateInRead(dialogId: Int, inReadTill: Int) = update(dialogId, "read_till_in_msg_vk_id = ?", inReadTill)

    fun updateOutRead(dialogId: Int, outReadTill: Int) = update(dialogId, "read_till_out_msg_vk_id = ?", outReadTill)

    /** Sets the dialog's unread counter. */
    fun setInRead(dialogId: Int, unreadCount: Int) = update(dialogId, "count_unread = ?", unreadCount)

    /** Marks the dialog's stored incoming messages up to readTill as read. */
    fun setOutRead(dialogId: Int, readTill: Int) {
        // Writes the messages table rather than dialogs, so no dialog row is created here.
        manager.getHelper().writableDatabase.execSQL(
                "UPDATE messages SET is_read = 1 WHERE dialog_id = ? AND is_incoming = 1 AND vk_id <= ?",
                arrayOf<Any?>(dialogId, readTill))
    }

    /** Drops the dialog's unread mentions: they are read once the dialog is. */
    fun setKeyboard(dialogId: Int, keyboard: BotKeyboard?) = update(dialogId, "keyboard = ?", keyboard?.toJson()?.toString())

    /**
     * The status's value field is stored, and getMsgRequestStatus matches on that same field when
     * reading.
     */
    fun setMsgRequestStatus(dialogId: Int, status: MsgRequestStatus) = update(dialogId, "msg_request_status = ?", status.value)

    /**
     * A null status writes NULL, which clears the pending status.
     */
    fun setMsgRequestStatusPending(dialogId: Int, status: MsgRequestStatus?) = update(dialogId, "msg_request_status_pending = ?", status?.value)

    /** The stored status and the pending one (null: none) of the dialog's message request. */
    fun getMsgRequestStatus(dialogId: Int): Pair<MsgRequestStatus, MsgRequestStatus?> =
            manager.getHelper().readableDatabase.rawQuery("SELECT msg_request_status, msg_request_status_pending FROM dialogs WHERE id = ?",
                    arrayOf(dialogId.toString())).use {
                // A missing row or a NULL column gives null; a stored number must match some
                // status's value, or first throws.
                fun status(i: Int) = if (!it.moveToFirst() || it.isNull(i)) null else MsgRequestStatus.values().first { s -> s.value == it.getInt(i) }
                // With no row, or no stored status, the dialog reads as ACCEPTED.
                Pair(status(0) ?: MsgRequestStatus.ACCEPTED, status(1))
            }

    fun clear(dialogId: Int) = update(dialogId, "unread_mention_msg_ids = NULL")

    /**
     * Runs one query per id; ids with no row are left out of the result.
     */
    fun get(ids: IntCollection): SparseArray<Dialog> {
        val result = SparseArray<Dialog>()
        val db = manager.getHelper().readableDatabase
        for (id in ids.toArray()) {
            // The subquery gives the newest stored message vk_id of the dialog; with no messages
            // stored it is NULL.
            db.rawQuery("SELECT read_till_in_msg_vk_id, read_till_out_msg_vk_id, count_unread, " +
                    "(SELECT MAX(vk_id) FROM messages WHERE dialog_id = dialogs.id), keyboard, pinned_msg, pinned_msg_visible, bar, " +
                    "title, members_count, preview_member_ids FROM dialogs WHERE id = ?",
                    arrayOf(id.toString())).use {
                // The pinned panel reads as shown only when a pinned message is stored and
                // pinned_msg_visible is nonzero.
                if (it.moveToFirst()) result.put(id, Dialog(id, it.getInt(0), it.getInt(1), it.getInt(2), it.getInt(3),
                        it.getString(4)?.let { kb -> parseBotKeyboard(JSONObject(kb)) }, it.getString(5)?.let { m -> PinnedMsg.parse(JSONObject(m)) },
                        !it.isNull(5) && it.getInt(6) != 0, bar(it, 7), chat(it, 8)))
            }
        }
        return result
    }

    /**
     * Binds every argument as its string form, since rawQuery takes only strings, and closes the
     * cursor once read returns.
     */
    private fun <T> query(sql: String, vararg args: Any, read: (android.database.Cursor) -> T): T =
            manager.getHelper().readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use(read)

    /**
     * The column order is fixed, because getByIds reads these columns by index, so adding or
     * moving one means changing those indexes too.
     */
    private val modelColumns = "id, read_till_in_msg_vk_id, read_till_out_msg_vk_id, count_unread, weight, keyboard, title, " +
            "members_count, preview_member_ids, pinned_msg, is_original_msg, flags, is_original_flags, keyboard_in_storage, name, phase, bar"

    /** The stored dialogs of the ids, as the merge reads and writes them. */
    fun getByIds(ids: IntCollection): SparseArray<DialogStorageModel> {
        val result = SparseArray<DialogStorageModel>()
        // An empty id set returns at once, as IN () with no values is not valid SQL.
        if (ids.isEmpty) return result
        // Puts one placeholder per id, so all dialogs come from a single query.
        query("SELECT $modelColumns FROM dialogs WHERE id IN (${List(ids.size()) { "?" }.joinToString(",")})", *ids.toArray().toTypedArray()) {
            while (it.moveToNext()) {
                // chat reads title, members_count and preview_member_ids at indexes 6 to 8, and a
                // NULL title means the dialog is no chat.
                val chat = chat(it, 6)
                // Integer flag columns become Booleans by comparing with 0; the keyboard sits at
                // index 5, the pinned message at 9 and the bar at 16.
                result.put(it.getInt(0), DialogStorageModel(it.getInt(0), it.getInt(1), it.getInt(2), it.getInt(3), Weight(it.getLong(4)),
                        it.getString(5)?.let { kb -> parseBotKeyboard(JSONObject(kb)) }, chat,
                        it.getString(9)?.let { m -> PinnedMsg.parse(JSONObject(m)) }, it.getInt(10) != 0, it.getInt(11),
                        it.getInt(12) != 0, it.getInt(13) != 0, it.getString(14), it.getInt(15), bar(it, 16)))
            }
        }
        return result
    }

    /** A chat's stored title, member count and preview (columns i, i + 1, i + 2); null for a dialog that is no chat. */
    private fun chat(c: android.database.Cursor, i: Int) = if (c.isNull(i)) null else ChatSettings(c.getString(i), c.getInt(i + 1),
            c.getString(i + 2).orEmpty().split(",").filter { m -> m.isNotEmpty() }
                    .map { m -> m.split(":").let { p -> Member(MemberType.values()[p[0].toInt()], p[1].toInt()) } })

    /**
     * A one-id lookup through getByIds; null when the dialog has no row.
     */
    fun getDialog(dialogId: Int): DialogStorageModel? = getByIds(com.vk.im.engine.utils.collection.IntArraySet(1).apply { add(dialogId) }).get(dialogId)

    /** Writes the dialogs whole (a dialog not stored yet gets its row). */
    fun putAll(dialogs: Collection<DialogStorageModel>) {
        // Each dialog is written through update, so a missing row is inserted first, and every
        // listed column is overwritten, nulls included.
        for (d in dialogs) {
            val chat = d.chatSettings
            // A dialog without chat settings writes a NULL title, count and preview, which chat()
            // reads back as no chat.
            update(d.id, "read_till_in_msg_vk_id = ?, read_till_out_msg_vk_id = ?, count_unread = ?, weight = ?, keyboard = ?, " +
                    "title = ?, members_count = ?, preview_member_ids = ?, pinned_msg = ?, is_original_msg = ?, flags = ?, " +
                    "is_original_flags = ?, keyboard_in_storage = ?, name = ?, phase = ?, bar = ?",
                    d.inReadTill, d.outReadTill, d.unreadCount, d.weight.value, d.keyboard?.toJson()?.toString(), chat?.title,
                    chat?.membersCount, chat?.let { previewIds(it.previewMemberIds) }, d.msg?.toJson()?.toString(), d.isOriginalMsg,
                    d.flags, d.isOriginalFlags, d.isKeyboardInStorage, d.name, d.phase, d.bar?.toJson()?.toString())
        }
    }

    /**
     * A member is written as its type's ordinal and its id joined by a colon, and entries are
     * joined by commas. chat() splits them back by ordinal, so reordering MemberType changes what
     * stored previews mean.
     */
    private fun previewIds(ids: List<Member>) = ids.joinToString(",") { "${it.type.ordinal}:${it.id}" }

    /** Typing is not stored: the engine posts it as events and ends it (ComposingManager). */
    fun clearTyping(ids: IntCollection) = Unit

    /**
     * IFNULL counts a never-set count as 0, so adding 1 to a fresh chat gives 1; delta may be
     * negative.
     */
    fun changeMembersCount(dialogId: Int, delta: Int) = update(dialogId, "members_count = IFNULL(members_count, 0) + ?", delta)

    fun setAllMembersCount(dialogId: Int, count: Int) = update(dialogId, "all_members_count = ?", count)

    fun setPreviewMemberIds(dialogId: Int, ids: List<Member>) = update(dialogId, "preview_member_ids = ?", previewIds(ids))

    /** Adds the member after the chat's stored members. */
    fun putMember(dialogId: Int, m: DialogMember) {
        // The new member's position is one past the highest stored for the dialog, or 0 for the
        // first: with positions 0 to 4 stored, it gets 5. This insert does not go through update,
        // so no dialog row is created.
        manager.getHelper().writableDatabase.execSQL("INSERT INTO dialogs_members(dialog_id, position, member_type, member_id, " +
                "invited_by_type, invited_by_id, join_date, is_admin, can_kick) SELECT ?, IFNULL(MAX(position) + 1, 0), ?, ?, ?, ?, ?, ?, ? " +
                "FROM dialogs_members WHERE dialog_id = ?", arrayOf<Any?>(dialogId, m.member.type.ordinal, m.member.id,
                m.invitedBy.type.ordinal, m.invitedBy.id, m.joinDate, m.isAdmin, m.canKick, dialogId))
    }

    /** Stores the dialog's pinned message (null: none); visible says whether its panel shows. */
    fun putPinnedMsg(dialogId: Int, msg: PinnedMsg?, visible: Boolean) =
            update(dialogId, "pinned_msg = ?, pinned_msg_visible = ?", msg?.toJson()?.toString(), visible)

    /** Stores the dialog's pinned message, keeping whether its panel shows. */
    fun updatePinnedMsg(dialogId: Int, msg: PinnedMsg) = update(dialogId, "pinned_msg = ?", msg.toJson().toString())

    /**
     * A NULL bar column gives null; otherwise its JSON is parsed into a DialogBar.
     */
    private fun bar(c: android.database.Cursor, i: Int) = c.getString(i)?.let { DialogBar.parse(JSONObject(it)) }

    /** Stores the bar over the dialog's chat (null: none). */
    fun putBar(dialogId: Int, bar: DialogBar?) = update(dialogId, "bar = ?", bar?.toJson()?.toString())

    /**
     * Leaves pinned_msg_visible as it is, so a message pinned later keeps the previous visibility
     * unless putPinnedMsg sets it.
     */
    fun removePinnedMsg(dialogId: Int) = update(dialogId, "pinned_msg = NULL")

    /**
     * Reads the whole stored model to check one field; an unknown dialog counts as not pinned.
     */
    fun isPinned(dialogId: Int) = getDialog(dialogId)?.msg != null

    /**
     * False when no dialog or no pinned message is stored, as a null fromId never equals an Int.
     */
    fun hasPinnedMsgFrom(dialogId: Int, fromId: Int) = getDialog(dialogId)?.msg?.fromId == fromId

    /** The dialog's place in the list follows its newest stored message, up to max. */
    fun restoreWeight(dialogId: Int, max: Weight) = update(dialogId,
            "weight = MIN(?, IFNULL((SELECT MAX(vk_id) FROM messages WHERE dialog_id = dialogs.id), 0))", max.value)
}
