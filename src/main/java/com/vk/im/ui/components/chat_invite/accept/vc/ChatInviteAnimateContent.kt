package com.vk.im.ui.components.chat_invite.accept.vc

/**
 * No-op callback used for the content animation.
 */
internal class ChatInviteAnimateContent private constructor() : () -> Unit {

    /**
     * The callback has no effect. The constructor is private, so always use instance.
     */
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {}

    companion object {
        /** Shared instance -- the lambda is stateless. */
        val instance = ChatInviteAnimateContent()
    }
}
