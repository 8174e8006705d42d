package com.vk.im.ui.components.chat_invite.accept.vc

import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserNameCase

/**
 * Formats a user's name in the nominative case.
 */
internal class NominativeNameFormatter private constructor() : (User) -> String {

    override fun invoke(user: User): String = formatNominativeName(user)

    /**
     * The name is always in the nominative case (NOM). Use the shared instance, because the
     * constructor is private.
     */
    private fun formatNominativeName(user: User): String = user.name(UserNameCase.NOM)

    companion object {
        /** Shared instance -- the lambda is stateless. */
        val instance = NominativeNameFormatter()
    }
}
