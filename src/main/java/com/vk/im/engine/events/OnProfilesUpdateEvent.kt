/*
 * Event carrying changed users, emails and groups, each keyed by id; a kind that is not given
 * defaults to an empty array.
 */
package com.vk.im.engine.events

import android.util.SparseArray
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User

/**
 * Users, emails or groups that changed, by id.
 */
class OnProfilesUpdateEvent(
        changerTag: Any?,
        val users: SparseArray<User> = SparseArray(),
        val emails: SparseArray<Email> = SparseArray(),
        val groups: SparseArray<Group> = SparseArray()) : Event(changerTag) {

    /**
     * Takes EntityIntMaps and hands each one's cached SparseArray to the primary constructor.
     */
    constructor(changerTag: Any?,
                users: EntityIntMap<User> = EntityIntMap(),
                emails: EntityIntMap<Email> = EntityIntMap(),
                groups: EntityIntMap<Group> = EntityIntMap())
            : this(changerTag, users.cached, emails.cached, groups.cached)

    override fun toString() = "OnProfilesUpdateEvent(users=$users, emails=$emails, groups=$groups)"
}
