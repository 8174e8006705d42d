/*
 * Filter predicate that accepts a user only when the user is neither deactivated nor blocked.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.models.users.User

internal object HintsGetCmdLoadUsers : (User) -> Boolean {

    override fun invoke(u: User): Boolean {
        return u.isActiveUser
    }

    private val User.isActiveUser
        get() = !isDeactivated() && !isBlocked()
}
