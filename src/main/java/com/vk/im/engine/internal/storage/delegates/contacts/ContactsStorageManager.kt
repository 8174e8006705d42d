package com.vk.im.engine.internal.storage.delegates.contacts

import android.database.Cursor
import android.util.SparseArray
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.utils.collection.IntCollection

/**
 * The phone-book contacts, each maybe linked to a user.
 */
class ContactsStorageManager(private val manager: StorageManager) {

    /** The contacts linked to those users, by contact id. */
    fun getByUserIds(userIds: IntCollection): SparseArray<Contact> {
        val result = SparseArray<Contact>()
        val db = manager.getHelper().readableDatabase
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

    fun findByUserId(userId: Int): Contact? = getByUserIds(com.vk.im.engine.utils.collection.IntCollectionUtils.single(userId)).let {
        if (it.size() > 0) it.valueAt(0) else null
    }

    /** Links the contacts of one user to another. */
    fun changeUserId(fromUserId: Int, toUserId: Int) {
        manager.getHelper().writableDatabase.execSQL("UPDATE contacts SET user_id = ? WHERE user_id = ?", arrayOf<Any?>(toUserId, fromUserId))
    }

    private fun read(c: Cursor): Contact {
        fun str(name: String) = c.getString(c.getColumnIndexOrThrow(name))
        fun int(name: String) = c.getColumnIndexOrThrow(name).let { if (c.isNull(it)) null else c.getInt(it) }
        return Contact(int("id")!!, str("name") ?: "", str("phone") ?: "", str("local_phone") ?: "",
                str("local_name") ?: "", c.getLong(c.getColumnIndexOrThrow("sync_time")), str("avatar") ?: "",
                str("android_id"), int("new_user_pending")?.let { it != 0 }, int("new_user") == 1, int("user_id"))
    }
}
