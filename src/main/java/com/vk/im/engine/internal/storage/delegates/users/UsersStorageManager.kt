/*
 * Keeps users in the users table, one row per id, with contact_id and contact_name linking a
 * phone-book contact. save replaces whole rows. get reads one row per id, skipping ids without a
 * row; it builds the User from the name and flag columns and then applies the contact columns
 * through UserWithContact.withContact. updateContact loads the user through get and passes it,
 * with this manager, to UsersContactUpdate.
 */
package com.vk.im.engine.internal.storage.delegates.users

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.SparseArray
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntCollection

/**
 * The users table: users as last answered by the server, joined with their phone-book contact.
 */
class UsersStorageManager(private val manager: StorageManager) {

    /**
     * Public, so code handed this manager can reach the same database helper.
     */
    fun getHelper(): SQLiteOpenHelper = manager.getHelper()

    fun save(users: Collection<User>) {
        val db = getHelper().writableDatabase
        for (user in users) {
            val values = ContentValues()
            values.put("id", user.id)
            values.put("first_name", user.firstName)
            values.put("last_name", user.lastName)
            values.put("deactivated", user.deactivated)
            values.put("blocked_by_me", user.blocked)
            values.put("contact_id", user.contactId)
            values.put("contact_name", user.contactName)
            values.put("sync_time", user.syncTime)
            // The whole row is replaced, so saving a user whose contactId is null also clears any
            // stored contact link.
            db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun get(ids: IntCollection): SparseArray<User> {
        val result = SparseArray<User>()
        val db = getHelper().readableDatabase
        for (id in ids.toArray()) {
            db.rawQuery("SELECT first_name, last_name, deactivated, blocked_by_me, contact_id, contact_name, sync_time " +
                    "FROM users WHERE id = ?", arrayOf(id.toString())).use {
                if (it.moveToFirst()) {
                    val user = User(id, it.getString(0), it.getString(1), it.getInt(2) != 0, it.getInt(3) != 0,
                            syncTime = it.getLong(6))
                    // isNull is checked first, so a NULL contact_id becomes null rather than a
                    // number.
                    val contact = UserWithContact(if (it.isNull(4)) null else it.getInt(4), it.getString(5))
                    result.put(id, contact.withContact(user))
                }
            }
        }
        return result
    }

    /**
     * Links the stored user to a phone-book contact (null ids unlink it); a user not stored is left
     * alone.
     */
    fun updateContact(userId: Int, contactId: Int?, contactName: String?) {
        // get takes a collection, so the single id is wrapped in one and its entry is taken back
        // out.
        val user = get(com.vk.im.engine.utils.collection.IntCollectionUtils.single(userId)).get(userId) ?: return
        UsersContactUpdate(this, userId, contactId, contactName).updateContact(user)
    }
}
