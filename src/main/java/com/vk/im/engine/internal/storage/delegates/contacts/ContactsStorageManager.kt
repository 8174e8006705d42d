/*
 * Reads and writes the contacts table, whose user_id column links a phone-book entry to a user.
 * Lookups by user run one query per id, and their results are keyed by contact id. putAndroid
 * rebuilds each entry from the phone book, keeping the user link and new-user flags of the row it
 * replaces, then hands the whole batch to the search index. read maps a row to a Contact, turning
 * NULL text into empty strings and NULL numbers into null fields.
 */
package com.vk.im.engine.internal.storage.delegates.contacts

import android.database.Cursor
import android.util.SparseArray
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.contacts.AndroidContact
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.utils.collection.IntCollection

/**
 * The phone-book contacts, each maybe linked to a user.
 */
class ContactsStorageManager(private val manager: StorageManager) {

    /** The contacts linked to those users, by contact id. */
    fun getByUserIds(userIds: IntCollection): SparseArray<Contact> {
        // Keyed by contact id, so every contact of a user appears, and a user id with no contact
        // adds nothing.
        val result = SparseArray<Contact>()
        val db = manager.getHelper().readableDatabase
        // Runs one query per user id; idx_contacts_user_id keeps each lookup on an index.
        for (userId in userIds.toArray()) {
            db.rawQuery("SELECT * FROM contacts WHERE user_id = ?", arrayOf(userId.toString())).use {
                while (it.moveToNext()) {
                    val contact = read(it)
                    result.put(contact.id, contact)
                }
            }
        }
        return result
    }

    /**
     * When the user has several contacts, the SparseArray's entry at index 0 is returned, which is
     * the one with the lowest contact id, since SparseArray keeps its keys sorted.
     */
    fun findByUserId(userId: Int): Contact? = getByUserIds(com.vk.im.engine.utils.collection.IntCollectionUtils.single(userId)).let {
        if (it.size() > 0) it.valueAt(0) else null
    }

    /** Links the contacts of one user to another. */
    fun changeUserId(fromUserId: Int, toUserId: Int) {
        // Rows already linked to toUserId stay as they are, so afterwards both sets share
        // toUserId.
        manager.getHelper().writableDatabase.execSQL("UPDATE contacts SET user_id = ? WHERE user_id = ?", arrayOf<Any?>(toUserId, fromUserId))
    }

    /** Keeps the phone book's contacts (a new row or the stored one replaced) and puts them into the search index. */
    fun putAndroid(contacts: SparseArray<AndroidContact>, syncTime: Long) {
        val list = ArrayList<Contact>()
        val db = manager.getHelper().writableDatabase
        for (i in 0 until contacts.size()) {
            val c = contacts.valueAt(i)
            // The stored row is read before it is replaced, so the new row can keep its user link
            // and new-user flags.
            val stored = getByIds(c.id)
            // Only the first phone is kept, as both phone and local_phone, so phones must not be
            // empty; the phone-book name fills both name and local_name.
            list.add(Contact(c.id, c.name, c.phones[0], c.phones[0], c.name, syncTime, androidId = c.id.toString(),
                    newUserPending = stored?.newUserPending, newUser = stored?.newUser ?: false, userId = stored?.userId))
            db.execSQL("INSERT OR REPLACE INTO contacts(id, name, phone, local_phone, local_name, sync_time, avatar, android_id, " +
                    "new_user_pending, new_user, user_id) VALUES(?, ?, ?, ?, ?, ?, '', ?, ?, ?, ?)", list.last().let {
                // newUserPending keeps three states: null stays NULL, and true and false become 1
                // and 0.
                arrayOf<Any?>(it.id, it.name, it.phone, it.localPhone, it.localName, syncTime, it.androidId,
                        it.newUserPending?.let { p -> if (p) 1 else 0 }, if (it.newUser) 1 else 0, it.userId)
            })
        }
        // All written contacts go to the search index in one call, after the loop.
        manager.search.upsertContacts(list)
    }

    private fun getByIds(id: Int): Contact? = manager.getHelper().readableDatabase
            .rawQuery("SELECT * FROM contacts WHERE id = ?", arrayOf(id.toString())).use { if (it.moveToFirst()) read(it) else null }

    private fun read(c: Cursor): Contact {
        fun str(name: String) = c.getString(c.getColumnIndexOrThrow(name))
        // int gives null for a NULL column, so nullable fields such as user_id keep their absence.
        fun int(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getInt(it) }
        // id is an INTEGER PRIMARY KEY and cannot be NULL in a stored row; new_user reads as true
        // only when it is 1.
        return Contact(int("id")!!, str("name") ?: "", str("phone") ?: "", str("local_phone") ?: "",
                str("local_name") ?: "", c.getLong(c.getColumnIndexOrThrow("sync_time")), str("avatar") ?: "",
                str("android_id"), int("new_user_pending")?.let { it != 0 }, int("new_user") == 1, int("user_id"))
    }
}
