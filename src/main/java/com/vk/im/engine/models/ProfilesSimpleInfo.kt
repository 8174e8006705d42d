/*
 * Groups users, emails and groups in three sparse arrays keyed by id. The arrays are the ones
 * passed in, or new empty ones. clear empties all three in place.
 */
package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User

/**
 * Users, emails and groups by id, as answered or merged together.
 */
class ProfilesSimpleInfo(
        val users: SparseArray<User> = SparseArray(),
        val emails: SparseArray<Email> = SparseArray(),
        val groups: SparseArray<Group> = SparseArray()) {

    fun clear() {
        users.clear()
        emails.clear()
        groups.clear()
    }

    override fun toString() = "ProfilesSimpleInfo(users=$users, emails=$emails, groups=$groups)"
}
