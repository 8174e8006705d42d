/*
 * Holds the user's ImDbHelper and builds one delegate per kind of data, each handed this manager
 * so they all reach the same database. execTransaction and transaction wrap work in a single
 * SQLite transaction. getValue and putValue read and write the key_value table, which
 * KeyValueStorageManager, PhasesStorageManager and DialogsCommonStorageManager build on. close
 * releases the helper.
 */
package com.vk.im.engine.internal.storage

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import com.vk.im.engine.internal.storage.delegates.contacts.ContactsStorageManager
import com.vk.im.engine.internal.storage.delegates.search.SearchStorageManager
import com.vk.im.engine.internal.storage.delegates.counters.CountersStorageManager
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsStorageManager
import com.vk.im.engine.internal.storage.delegates.groups.GroupsStorageManager
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager
import com.vk.im.engine.internal.storage.delegates.queue.QueueStorageManager
import com.vk.im.engine.internal.storage.delegates.sync.SyncStorageManager
import com.vk.im.engine.internal.storage.delegates.users.UsersStorageManager

/**
 * The engine's storage: an SQLite database of the signed-in user, read and written through one
 * delegate per kind of data.
 */
class StorageManager(context: Context, userId: Int) {
    private val helper: SQLiteOpenHelper = ImDbHelper(context, userId)

    val syncStorage = SyncStorageManager(this)
    val dialogs = DialogsStorageManager(this)
    val users = UsersStorageManager(this)
    val contacts = ContactsStorageManager(this)
    val counters = CountersStorageManager(this)
    val groups = GroupsStorageManager(this)
    val messages = MsgStorageManager(this)
    val keyValue = KeyValueStorageManager(this)
    /**
     * Unlike the other delegates, the queue delegate gets a CacheEnvironment, which reaches the
     * same database through getHelper.
     */
    val queue = QueueStorageManager(CacheEnvironment(this))
    val search = SearchStorageManager(this)
    val phases = PhasesStorageManager(this)

    fun getHelper(): SQLiteOpenHelper = helper

    /**
     * Runs the transaction's work in one database transaction; a throw rolls all of it back.
     */
    fun <T> execTransaction(transaction: Transaction<T>): T {
        // When a MergeTask's execute calls execTransaction again, as DialogMemberAddMergeTask
        // does, Android's SQLiteDatabase nests the transactions, and the outer one commits only if
        // every inner one was marked successful.
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            val result = transaction.execute(this)
            // This runs only after execute returns; a throw skips it, so endTransaction rolls back
            // and the exception passes on to the caller.
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Lambda form of execTransaction, for callers that need no named Transaction object.
     */
    fun <T> transaction(block: (StorageManager) -> T): T = execTransaction(object : Transaction<T> {
        override fun execute(manager: StorageManager) = block(manager)
    })

    /** A stored text value of the key_value table, or null. */
    internal fun getValue(key: String): String? =
            helper.readableDatabase.rawQuery("SELECT value FROM key_value WHERE key = ?", arrayOf(key)).use {
                // key is the table's primary key, so there is at most one row; a missing key and a
                // stored NULL both give null.
                if (it.moveToFirst()) it.getString(0) else null
            }

    internal fun putValue(key: String, value: String?) {
        // INSERT OR REPLACE overwrites the row of an existing key; a null value stores NULL, which
        // getValue reads back as null.
        helper.writableDatabase.execSQL("INSERT OR REPLACE INTO key_value(key, value) VALUES(?, ?)", arrayOf<Any?>(key, value))
    }

    fun close() {
        helper.close()
    }
}
