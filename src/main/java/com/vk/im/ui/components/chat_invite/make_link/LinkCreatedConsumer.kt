/*
 * Rx consumer that passes each created invite link, with the component and a share flag fixed at
 * construction, to ChatMakeLinkComponent.consumerAccept.
 */
package com.vk.im.ui.components.chat_invite.make_link

import com.vk.im.engine.models.chats.ChatInviteLink

import io.reactivex.functions.Consumer

/**
 * Passes the created invite link back to [ChatMakeLinkComponent].
 */
internal class LinkCreatedConsumer(
    private val component: ChatMakeLinkComponent,
    private val shouldShare: Boolean,
) : Consumer<ChatInviteLink> {
    override fun accept(link: ChatInviteLink) {
        ChatMakeLinkComponent.consumerAccept(component, link, shouldShare)
    }
}
