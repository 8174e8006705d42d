package com.vk.usersstore.db

import android.net.Uri

/**
 * The addresses of the users store that the app shares with the other apps of its maker:
 * content://<package>.usersstore/users/<user id>.
 */
object UsersContract {
    const val AUTHORITY_SUFFIX = ".usersstore"

    object Users {
        const val TABLE = "users"

        @JvmStatic
        fun getUri(packageName: String, userId: Int): Uri =
            Uri.parse("content://$packageName$AUTHORITY_SUFFIX/$TABLE/$userId")
    }
}
