/*
 * Keeps queue access parameters (key and ts) in the queue_access table, keyed by queue id, and
 * keeps the queue base URL in the key-value store. Reads select rows by queue id through an IN
 * clause sized by makePlaceholders. Each batch write reuses one compiled statement inside a
 * transaction and closes it afterwards. Writes stamp rows with update_time so
 * deleteAccessParamsUpdatedBefore can prune rows that were not refreshed.
 */
package com.vk.im.engine.internal.storage.delegates.queue

import android.support.v4.util.ArrayMap

import com.vk.core.sqlite.getLong
import com.vk.core.sqlite.getString
import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.models.b.QueueAccessParams
import com.vk.libsqliteext.transaction

class QueueStorageManager(private val env: CacheEnvironment) {

    companion object {
        private const val QUEUE_BASE_URL = "queue_base_url"
    }

    fun getAccessParams(queueIds: Collection<String>): Map<String, QueueAccessParams> {
        // An empty collection returns an empty map without touching the database, which also
        // avoids building an empty IN().
        if (queueIds.isEmpty()) {
            return ArrayMap(0)
        }
        // There is one "?" per id so the placeholder count matches selectionArgs, e.g. 3 ids give
        // "?,?,?".
        val qMarks = makePlaceholders(queueIds.size)
        val selectionArgs = queueIds.toTypedArray()
        val sql = """
            SELECT *
            FROM queue_access
            WHERE queue_id IN($qMarks)
            """
        val cursor = env.database.rawQuery(sql, selectionArgs)
        val map = ArrayMap<String, QueueAccessParams>(cursor.count)
        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // Ids with no row are simply absent from the result, so callers must handle
                    // missing keys.
                    map[cursor.getString("queue_id")] = QueueAccessParams(
                            key = cursor.getString("key"),
                            ts = cursor.getLong("ts")
                    )
                    cursor.moveToNext()
                }
            }
        } finally {
            // Closing in finally releases the cursor even if a column lookup throws.
            cursor.close()
        }
        return map
    }

    fun deleteAccessParamsUpdatedBefore(updateTime: Long) {
        // The comparison is strict, so rows stamped exactly at updateTime survive.
        val sql = "DELETE FROM queue_access WHERE update_time < $updateTime"
        env.database.execSQL(sql)
    }

    fun getQueueBaseUrl(): String {
        return env.storageManager.keyValue.getString(QUEUE_BASE_URL)
    }

    fun setQueueBaseUrl(url: String) {
        env.storageManager.keyValue.putString(QUEUE_BASE_URL, url)
    }

    fun updateAccessParamsByKey(params: Collection<QueueAccessParams>, updateTime: Long) {
        // Rows are matched by key, not queue id, so every row sharing a key gets the new ts and
        // update_time; unknown keys change nothing.
        val statement = env.database.compileStatement("UPDATE queue_access SET ts = ?, update_time = ? WHERE key = ?")
        env.database.transaction {
            // All three positions are rebound on every pass, so no value leaks from the previous
            // item.
            statement.use { stmt ->
                params.forEach { accessParams ->
                    stmt.bindLong(1, accessParams.ts)
                    stmt.bindLong(2, updateTime)
                    stmt.bindString(3, accessParams.key)
                    stmt.executeUpdateDelete()
                }
            }
        }
    }

    fun putAccessParams(params: Map<String, QueueAccessParams>, updateTime: Long) {
        // REPLACE writes each entry, replacing a conflicting row instead of failing.
        val statement = env.database.compileStatement("REPLACE INTO queue_access (queue_id, key, ts, update_time) VALUES (?,?,?,?)")
        env.database.transaction {
            statement.use { stmt ->
                params.forEach { (queueId, accessParams) ->
                    stmt.bindString(1, queueId)
                    stmt.bindString(2, accessParams.key)
                    stmt.bindLong(3, accessParams.ts)
                    stmt.bindLong(4, updateTime)
                    stmt.executeInsert()
                }
            }
        }
    }

    fun deleteAccessParamsByKey(params: Collection<QueueAccessParams>) {
        // Only the key is bound; ts in each item is ignored.
        val statement = env.database.compileStatement("DELETE FROM queue_access WHERE key = ?")
        env.database.transaction {
            statement.use { stmt ->
                params.forEach { accessParams ->
                    stmt.bindString(1, accessParams.key)
                    stmt.executeUpdateDelete()
                }
            }
        }
    }

    /**
     * Сгенерировать запрос типа "?,?,?" (numPlaceholders=3)
     */
    private fun makePlaceholders(numPlaceholders: Int): String {
        if (numPlaceholders <= 0) return ""
        val sb = StringBuilder(numPlaceholders * 2)
        for (i in 0 until numPlaceholders) {
            sb.append("?,")
        }
        // Trims the trailing comma, e.g. "?,?,?," becomes "?,?,?"; the guard at the top keeps zero
        // from producing a negative length.
        sb.setLength(sb.length - 1)
        return sb.toString()
    }
}
