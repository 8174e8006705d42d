/*
 * Builds a chat's invite-link result from two parts: the dialog, fetched through the dialog lookup
 * command with an actual-data source, and the link string returned by the invite-link API call.
 * execute delegates to loadInviteLink, which loads the dialog first and requests the link second,
 * so if the first step fails the network request is never made. The command is keyed to the chats
 * queue. Its equals, hashCode and toString cover all four constructor values.
 */
package com.vk.im.engine.commands.chats

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.internal.QueueNames
import com.vk.im.engine.internal.api_commands.messages.MessagesGetInviteLinkApiCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.chats.ChatInviteLink
import com.vk.im.engine.models.dialogs.Dialog

class ChatLoadInviteLinkCmd(
    private val dialogId: Int,
    private val invalidate: Boolean,
    private val isAwaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<ChatInviteLink>() {
    override fun execute(env: ImEnvironment): ChatInviteLink {
        return loadInviteLink(env)
    }

    private fun loadDialog(env: ImEnvironment): Dialog {
        val args = DialogsGetByIdArgs(dialogId, Source.ACTUAL, isAwaitNetwork, changerTag)
        val dialogs = env.execute(this, DialogsGetByIdCmd(args))
        // The !! throws if the lookup result has no entry for this dialogId, so a missing dialog
        // aborts the command instead of producing a link with no dialog.
        return dialogs[dialogId]!!
    }

    private fun requestInviteLink(env: ImEnvironment): String {
        val cmd = MessagesGetInviteLinkApiCmd(dialogId, invalidate, isAwaitNetwork)
        return cmd.execute(env)
    }

    fun loadInviteLink(env: ImEnvironment): ChatInviteLink {
        return ChatInviteLink(loadDialog(env), requestInviteLink(env))
    }

    override fun getKey(): String {
        return QueueNames.chats()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatLoadInviteLinkCmd) return false

        if (dialogId != other.dialogId) return false
        if (invalidate != other.invalidate) return false
        if (isAwaitNetwork != other.isAwaitNetwork) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dialogId.hashCode()
        result = 31 * result + invalidate.hashCode()
        result = 31 * result + isAwaitNetwork.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatLoadInviteLinkCmd(dialogId=$dialogId, invalidate=$invalidate, isAwaitNetwork=$isAwaitNetwork, changerTag=$changerTag)"
    }
}
