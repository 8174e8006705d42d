package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import org.json.JSONObject

/** Creates a chat of the signed-in user and the given users under the title (messages.createChat). Gives the chat's dialog id; the new dialog's update is told. */
class ChatCreateCmd(private val title: String, private val userIds: Collection<Int>) : BaseImEngineCmd<Int>() {
    override fun execute(env: ImEnvironment): Int {
        val call = MethodCall.Builder().method("messages.createChat")
                .param("user_ids", userIds.joinToString(","))
                .param("title", title)
                .build()
        val id = 2_000_000_000 + env.apiManager.executeMethod(call) { JSONObject(it).getInt("response") }
        env.eventHelper.notifyDialogUpdated(this, id)
        return id
    }
}
