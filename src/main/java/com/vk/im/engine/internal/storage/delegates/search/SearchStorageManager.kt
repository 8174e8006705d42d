package com.vk.im.engine.internal.storage.delegates.search

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.contacts.Contact
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteStatement

/**
 * The search index of members by name (search_index table).
 */
class SearchStorageManager(private val manager: StorageManager) {

    /** Puts the contacts into the index, each row updated or inserted, in one transaction. */
    fun upsertContacts(values: Collection<Contact>) {
        val db = manager.getHelper().writableDatabase
        db.beginTransaction()
        try {
            SearchContactsUpsert(this, values).upsertContacts(SQLiteDatabase(db))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun prepareUpdate(db: SQLiteDatabase): SQLiteStatement = db.compileStatement(
            "UPDATE search_index SET name = ?3, first_name = ?4 WHERE member_type = ?1 AND member_id = ?2 AND type_id = ?5")

    fun prepareInsert(db: SQLiteDatabase): SQLiteStatement = db.compileStatement(
            "INSERT INTO search_index(type_id, member_type, member_id, time, name, first_name, weight) VALUES (?, ?, ?, ?, ?, ?, ?)")

    fun normalize(s: String): String = s.trim().lowercase()
}
