/*
 * ContentProvider over one table, UsersContract.Users.TABLE, opened through the UsersDbHelper made
 * in onCreate. The user id comes from the address's last path segment; insert, update and delete
 * need it and do nothing without it, while query falls back to the caller's selection. getType
 * names no type.
 */
package com.vk.usersstore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.vk.usersstore.a.UsersDbHelper
import com.vk.usersstore.db.UsersContract

/**
 * Serves the users table of UsersDbHelper at UsersContract's addresses: a user is saved (or
 * replaced) by insert, changed by update and read by query, each by the user id of the address.
 */
class UsersStoreProvider : ContentProvider() {
    private lateinit var helper: UsersDbHelper

    override fun onCreate(): Boolean {
        helper = UsersDbHelper(context!!)
        return true
    }

    /**
     * Null when the last segment is missing or not a number, e.g. ".../users/42" gives 42 and
     * ".../users/abc" gives null.
     */
    private fun userId(uri: Uri) = uri.lastPathSegment?.toIntOrNull()

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = userId(uri) ?: return null
        // A copy, so the caller's values stay unchanged; the id from the address overrides any
        // user_id in them.
        val cv = ContentValues(values)
        cv.put("user_id", id)
        // A row conflicting on a unique key is replaced; insertWithOnConflict returns -1 on
        // failure, which is answered with null.
        val row = helper.writableDatabase.insertWithOnConflict(UsersContract.Users.TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
        return if (row == -1L) null else uri
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val id = userId(uri) ?: return 0
        // The caller's selection is ignored; only the address's id picks the row, and the count of
        // changed rows is returned.
        return helper.writableDatabase.update(UsersContract.Users.TABLE, values, "user_id = ?", arrayOf(id.toString()))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val id = userId(uri)
        return if (id != null) {
            helper.readableDatabase.query(UsersContract.Users.TABLE, projection, "user_id = ?", arrayOf(id.toString()), null, null, sortOrder)
        } else {
            // Without an id the caller's selection and arguments reach the table as given.
            helper.readableDatabase.query(UsersContract.Users.TABLE, projection, selection, selectionArgs, null, null, sortOrder)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val id = userId(uri) ?: return 0
        // As in update, only the address's id chooses the row.
        return helper.writableDatabase.delete(UsersContract.Users.TABLE, "user_id = ?", arrayOf(id.toString()))
    }

    override fun getType(uri: Uri): String? = null
}
