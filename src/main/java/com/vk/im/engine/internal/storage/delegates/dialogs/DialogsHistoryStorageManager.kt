package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.models.DialogsHistoryMetaStorageModel
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsFilter

/**
 * The stored dialogs lists: for each filter how far down its list is stored (meta), and the stored
 * dialogs in a span of weights.
 */
class DialogsHistoryStorageManager(private val manager: StorageManager) {

    /** A stored dialog of a list, with how many of its messages are stored. */
    class Entry(val id: Int, val weight: Weight, val count: Int)

    fun getMeta(filter: DialogsFilter): DialogsHistoryMetaStorageModel? = manager.getHelper().readableDatabase.rawQuery(
            "SELECT weight, is_forced, uuid FROM dialogs_history_meta WHERE filter = ?", arrayOf(filter.ordinal.toString())).use {
        if (it.moveToFirst()) DialogsHistoryMetaStorageModel(filter, Weight(it.getLong(0)), it.getInt(1) != 0, it.getInt(2)) else null
    }

    fun save(metas: List<DialogsHistoryMetaStorageModel>) {
        for (m in metas) {
            manager.getHelper().writableDatabase.execSQL("INSERT OR REPLACE INTO dialogs_history_meta(filter, weight, is_forced, uuid) VALUES(?, ?, ?, ?)",
                    arrayOf<Any?>(m.filter.ordinal, m.weight.value, m.isForced, m.uuid))
        }
    }

    private fun where(filter: DialogsFilter) = when (filter) {
        DialogsFilter.MAIN -> "msg_request_status = 1"
        DialogsFilter.UNREAD -> "count_unread > 0"
        DialogsFilter.REQUESTS -> "msg_request_status = 2"
    }

    /** How many stored dialogs the filter's list holds. */
    fun count(filter: DialogsFilter): Int = manager.getHelper().readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM dialogs WHERE ${where(filter)}", null).use {
        it.moveToFirst()
        it.getInt(0)
    }

    /** The filter's stored dialogs with weights from till to since, walked in the direction. */
    fun entries(since: Weight, filter: DialogsFilter, direction: Direction, till: Weight): List<Entry> {
        val where = where(filter)
        val order = if (direction == Direction.BEFORE) "DESC" else "ASC"
        val result = ArrayList<Entry>()
        manager.getHelper().readableDatabase.rawQuery("SELECT id, weight, (SELECT COUNT(*) FROM messages WHERE dialog_id = dialogs.id) " +
                "FROM dialogs WHERE $where AND weight <= ? AND weight >= ? ORDER BY weight $order",
                arrayOf(maxOf(since, till).value.toString(), minOf(since, till).value.toString())).use {
            while (it.moveToNext()) result.add(Entry(it.getInt(0), Weight(it.getLong(1)), it.getInt(2)))
        }
        return result
    }
}
