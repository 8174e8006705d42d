/*
 * Keeps groups in groups_list, one row per id. save writes every entry of the SparseArray and
 * replaces any row with the same id. get runs one query per requested id and leaves out ids
 * without a row, so its result can be smaller than the input. updateClosed changes only a row that
 * already exists.
 */
package com.vk.im.engine.internal.storage.delegates.groups

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.SparseArray
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntCollection

/**
 * The groups table: communities as last answered by the server.
 */
class GroupsStorageManager(private val manager: StorageManager) {

    fun save(groups: SparseArray<Group>) {
        val db = manager.getHelper().writableDatabase
        for (i in 0 until groups.size()) {
            val group = groups.valueAt(i)
            val values = ContentValues()
            values.put("id", group.id)
            values.put("name", group.name)
            values.put("closed", group.closed)
            // On a conflicting id the old row is replaced, so only the group's last saved values
            // remain.
            db.insertWithOnConflict("groups_list", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun get(ids: IntCollection): SparseArray<Group> {
        val result = SparseArray<Group>()
        val db = manager.getHelper().readableDatabase
        for (id in ids.toArray()) {
            db.rawQuery("SELECT name, closed FROM groups_list WHERE id = ?", arrayOf(id.toString())).use {
                // A closed value stored as any nonzero integer reads as true.
                if (it.moveToFirst()) result.put(id, Group(id, it.getString(0), it.getInt(1) != 0))
            }
        }
        return result
    }

    fun updateClosed(groupId: Int, closed: Boolean) {
        manager.getHelper().writableDatabase.execSQL("UPDATE groups_list SET closed = ? WHERE id = ?", arrayOf<Any?>(closed, groupId))
    }
}
