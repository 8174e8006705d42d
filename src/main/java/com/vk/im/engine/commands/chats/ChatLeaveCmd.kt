/*
 * Removes the signed-in user from a chat on the server. The dialog id is turned back into a chat
 * id by subtracting 2_000_000_000, so dialog 2000000007 gives chat_id 7; the member removed is
 * env.member.
 */
package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import org.json.JSONObject

/** The signed-in user leaves the chat (messages.removeChatUser for the user). */
class ChatLeaveCmd(private val dialogId: Int) : BaseImEngineCmd<Unit>() {
    override fun execute(env: ImEnvironment) {
        val call = MethodCall.Builder().method("messages.removeChatUser")
                .param("chat_id", (dialogId - 2_000_000_000).toString())
                .param("member_id", env.member.id.toString())
                .build()
        env.apiManager.executeMethod(call) { JSONObject(it).getInt("response") }
    }
}
