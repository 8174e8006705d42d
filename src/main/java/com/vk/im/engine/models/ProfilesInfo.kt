package com.vk.im.engine.models

import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User

/**
 * The profiles that a result names (message authors, dialog members): those found and the ids
 * missing or stale.
 */
data class ProfilesInfo(
        val users: EntityIntMap<User> = EntityIntMap(),
        val emails: EntityIntMap<Email> = EntityIntMap(),
        val groups: EntityIntMap<Group> = EntityIntMap()) {

    /** The user that member is, when it is a user found here. */
    fun getProfile(member: Member): User? = if (member.type == MemberType.USER) users[member.id] else null

    override fun toString() = "ProfilesInfo(users=$users, emails=$emails, groups=$groups)"
}
