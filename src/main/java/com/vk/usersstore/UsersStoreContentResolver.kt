/*
 * Writes user login records through a content provider URI built from the package name and user
 * id. Each method reports success as a Boolean and never throws.
 */
package com.vk.usersstore

import android.content.ContentValues
import android.content.Context
import com.vk.usersstore.db.UsersContract

class UsersStoreContentResolver {

    companion object {
        /**
         * Lazy singleton backed by Holder, so the first access builds the only instance.
         */
        val instance: UsersStoreContentResolver by lazy { Holder.instance }
    }

    fun markLoggedOut(context: Context, userId: Int): Boolean {
        val cv = ContentValues(1)
        cv.put("logged_in", 0)
        return try {
            // Returns true when at least one row changed; any exception gives false.
            context.contentResolver.update(UsersContract.Users.getUri(context.packageName, userId), cv, null, null) != 0
        } catch (e: Exception) {
            false
        }
    }

    fun saveUser(context: Context, userId: Int, name: String, photoUrl: String?, exchangeToken: String): Boolean {
        // Sized for the six columns put below, which match the users table.
        val cv = ContentValues(6)
        cv.put("user_id", userId)
        cv.put("name", name)
        cv.put("avatar", photoUrl)
        cv.put("exchange_token", exchangeToken)
        // Time in epoch milliseconds; logged_in 1 marks the user as active again.
        cv.put("timestamp", System.currentTimeMillis())
        cv.put("logged_in", 1)

        return try {
            // Succeeds when the provider returns a row URI; null or an exception gives false.
            context.contentResolver.insert(UsersContract.Users.getUri(context.packageName, userId), cv) != null
        } catch (e: Exception) {
            false
        }
    }

    private object Holder {
        val instance = UsersStoreContentResolver()
    }
}
