package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MessagesGetConversationMembersApiCmd
import com.vk.im.engine.models.Source

/**
 * The members of a chat. From the cache they come as stored (marked expired when stored before the
 * last sync); ACTUAL fetches them from the server when the stored ones are missing or expired,
 * and stores them with their profiles.
 */
class DialogGetMembersCmd(val dialogId: Int, private val source: Source) : BaseImEngineCmd<Result>() {

    override fun execute(env: ImEnvironment): Result {
        val cached = env.storageManager.execTransaction(LoadMembersTransaction(this))
        if (source == Source.CACHE || !cached.list.expired) {
            return cached
        }
        val members = MessagesGetConversationMembersApiCmd(dialogId).execute(env)
        val result = env.storageManager.execTransaction(SaveMembersTransaction(this, members, env.timestamp, env))
        result.changesInfo?.let { env.eventHelper.notifyProfilesUpdated(this, it) }
        return result
    }

    override fun toString() = "DialogGetMembersCmd(dialogId=$dialogId, source=$source)"
}
