package com.vk.core.util

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.support.v4.util.SimpleArrayMap

/**
 * App state kept per uid: each entry is loaded once through the [Loader] (in a [LoadTask]), then
 * held in memory and in a db store, so a new cache over the same store finds it again. Records
 * when each uid's entry was created and every load that failed.
 */
class AppStateCache(context: Context, name: String, private val loader: Loader) {

    /** Loads the entry of a uid that neither memory nor the db store holds. */
    interface Loader {
        fun loadEntry(uid: String, type: Class<*>): Entry
    }

    class Entry(val uid: String, val type: String, val value: String)

    /** The db store (one row per uid) with its in-memory copy. */
    class Db(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {
        private val memory = SimpleArrayMap<String, Entry>()

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE entries (uid TEXT PRIMARY KEY, type TEXT NOT NULL, value TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        fun memory(): SimpleArrayMap<String, Entry> = memory

        /** The number of entries in the db store. */
        fun size(): Long = DatabaseUtils.queryNumEntries(readableDatabase, "entries")

        @Synchronized
        fun get(uid: String): Entry? = memory.get(uid) ?: readableDatabase.rawQuery(
            "SELECT type, value FROM entries WHERE uid = ?", arrayOf(uid)
        ).use { if (it.moveToFirst()) Entry(uid, it.getString(0), it.getString(1)) else null }?.also { memory.put(uid, it) }

        @Synchronized
        fun put(entry: Entry) {
            val values = ContentValues()
            values.put("uid", entry.uid)
            values.put("type", entry.type)
            values.put("value", entry.value)
            writableDatabase.insertWithOnConflict("entries", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            memory.put(entry.uid, entry)
        }
    }

    val db = Db(context, name)

    /** The uid's entry, loaded when not held yet; null when the load fails (the error is kept). */
    fun get(uid: String, type: Class<*>): Entry? {
        db.get(uid)?.let { return it }
        return try {
            LoadTask<Entry>(loader, uid, type).call().also {
                db.put(it)
                synchronized(creationTimes) { creationTimes.putIfAbsent(uid, System.currentTimeMillis()) }
            }
        } catch (e: Exception) {
            errors.add(e)
            null
        }
    }

    companion object {
        private val creationTimes = HashMap<String, Long>()

        /** Every failed load, oldest first. */
        @JvmStatic
        val errors: MutableList<Throwable> = java.util.Collections.synchronizedList(ArrayList())

        /** When an entry for uid was first loaded (in this run), or 0. */
        @JvmStatic
        fun creationTime(uid: String): Long = synchronized(creationTimes) { creationTimes[uid] ?: 0L }
    }
}
