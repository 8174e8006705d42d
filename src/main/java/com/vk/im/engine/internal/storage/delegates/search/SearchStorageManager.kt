package com.vk.im.engine.internal.storage.delegates.search

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.MemberType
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

    /** The indexed contacts whose name, or a word of it, begins with the query. */
    fun findContactIds(query: String): List<Int> {
        val q = normalize(query)
        val ids = ArrayList<Int>()
        manager.getHelper().readableDatabase.rawQuery("SELECT member_id FROM search_index WHERE member_type = ? AND (name LIKE ? OR name LIKE ?)",
                arrayOf(MemberType.CONTACT.id.toString(), "$q%", "% $q%")).use { while (it.moveToNext()) ids.add(it.getInt(0)) }
        return ids
    }

    fun prepareUpdate(db: SQLiteDatabase): SQLiteStatement = db.compileStatement(
            "UPDATE search_index SET name = ?3, first_name = ?4 WHERE member_type = ?1 AND member_id = ?2 AND type_id = ?5")

    fun prepareInsert(db: SQLiteDatabase): SQLiteStatement = db.compileStatement(
            "INSERT INTO search_index(type_id, member_type, member_id, time, name, first_name, weight) VALUES (?, ?, ?, ?, ?, ?, ?)")

    fun normalize(s: String): String = s.trim().lowercase()
}
