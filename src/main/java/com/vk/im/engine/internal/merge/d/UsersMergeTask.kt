package com.vk.im.engine.internal.merge.d

import android.util.SparseArray
import com.vk.core.extensions.getOrNull
import com.vk.core.extensions.set
import com.vk.core.extensions.values
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.keysToIntCollection

/**
 * Task that merge passed from API updated users and updated before contacts and linked to them users
 *
 * @param users contains updated information about users
 */
class UsersMergeTask(private val users: SparseArray<User>, private val syncTime: Long) : MergeTask<SparseArray<User>>() {

    override fun execute(environment: ImEnvironment): SparseArray<User> {
        return mergeUsers(environment)
    }

    protected fun mergeUsers(environment: ImEnvironment): SparseArray<User> {
        /***
         * Merges stored contact models with user models from the API
         */
        val oldContacts = environment.storageManager.contacts.getByUserIds(users.keysToIntCollection())
        // Contacts are looked up by the keys of users, so each one found maps back to an entry in
        // users.
        val sizeOldContacts = oldContacts.size()
        for (i in 0..sizeOldContacts - 1) {
            val oldContact = oldContacts.valueAt(i)
            val userId = oldContact.userId ?: continue
            // Contacts whose user is not in users are skipped.
            val oldUser = users.getOrNull(userId)
            if (oldUser != null) {
                val userId = oldUser.id
                // This replaces the value under an existing key, so the array size and the loop
                // indices stay valid.
                users[userId] = (oldUser.copy(
                        contactId = oldContact.id,
                        contactName = oldContact.name,
                        syncTime = syncTime
                ))
            }
        }

        /***
         * Set the sync time to all users involved in this sync operation.
         */
        val sizeNewContacts = users.size()
        for (i in 0..sizeNewContacts - 1) {
            val userId = users.keyAt(i)
            val oldUser = users.valueAt(i)
            // Users already copied in the first loop carry syncTime and are not copied again.
            if (oldUser.syncTime != syncTime) {
                users[userId] = (oldUser.copy(syncTime = syncTime))
            }
        }

        // Saves every user, including those with no contact. The returned array is the same one,
        // changed in place.
        environment.storageManager.users.save(users.values())

        return users
    }
}
