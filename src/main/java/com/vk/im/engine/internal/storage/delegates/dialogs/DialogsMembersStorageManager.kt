/*
 * Keeps each chat's members in dialogs_members, with a position column, and a members_seq_no mark
 * in the chat's dialogs row. putList deletes the chat's rows and then inserts one row per member,
 * with the member's list index as its position. getList orders by that position, so it gives back
 * the list in the order it was put. Member types are stored as enum ordinals and read back by
 * indexing MemberType.values().
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import android.content.ContentValues
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList

/**
 * Chat members, in the server's order, and the sync mark (seq no) the stored list was saved at.
 */
class DialogsMembersStorageManager(private val manager: StorageManager) {

    /**
     * Null both when the chat has no dialogs row and when its members_seq_no is NULL.
     */
    fun getSeqNo(dialogId: Int): Int? =
            manager.getHelper().readableDatabase.rawQuery("SELECT members_seq_no FROM dialogs WHERE id = ?",
                    arrayOf(dialogId.toString())).use {
                if (it.moveToFirst() && !it.isNull(0)) it.getInt(0) else null
            }

    fun putSeqNo(dialogId: Int, seqNo: Int?) {
        val db = manager.getHelper().writableDatabase
        // Creates a bare row only when the chat has none; otherwise the UPDATE would match nothing
        // and the mark would be lost. A null seqNo clears the mark.
        db.execSQL("INSERT OR IGNORE INTO dialogs(id) VALUES(?)", arrayOf<Any?>(dialogId))
        db.execSQL("UPDATE dialogs SET members_seq_no = ? WHERE id = ?", arrayOf<Any?>(seqNo, dialogId))
    }

    fun getList(dialogId: Int): DialogMembersList {
        val list = ArrayList<DialogMember>()
        manager.getHelper().readableDatabase.rawQuery(
                "SELECT member_type, member_id, invited_by_type, invited_by_id, join_date, is_admin, can_kick " +
                        "FROM dialogs_members WHERE dialog_id = ? ORDER BY position", arrayOf(dialogId.toString())).use {
            while (it.moveToNext()) {
                // Types are read by ordinal, so reordering the MemberType constants changes how
                // rows already stored are read.
                list.add(DialogMember(Member(MemberType.values()[it.getInt(0)], it.getInt(1)),
                        Member(MemberType.values()[it.getInt(2)], it.getInt(3)),
                        it.getLong(4), it.getInt(5) != 0, it.getInt(6) != 0))
            }
        }
        return DialogMembersList(list)
    }

    /** Replaces the chat's stored members with the list. */
    fun putList(dialogId: Int, members: DialogMembersList) {
        val db = manager.getHelper().writableDatabase
        // Deleting first drops members missing from the new list; the new rows' positions start
        // again at 0.
        db.delete("dialogs_members", "dialog_id = ?", arrayOf(dialogId.toString()))
        members.list.forEachIndexed { position, m ->
            val values = ContentValues()
            values.put("dialog_id", dialogId)
            values.put("position", position)
            values.put("member_type", m.member.type.ordinal)
            values.put("member_id", m.member.id)
            values.put("invited_by_type", m.invitedBy.type.ordinal)
            values.put("invited_by_id", m.invitedBy.id)
            values.put("join_date", m.joinDate)
            values.put("is_admin", m.isAdmin)
            values.put("can_kick", m.canKick)
            db.insert("dialogs_members", null, values)
        }
    }
}
