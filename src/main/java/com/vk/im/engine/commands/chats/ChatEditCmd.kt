package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import org.json.JSONObject

/** Renames the chat (messages.editChat), or with a null title removes its photo (messages.deleteChatPhoto); true when done. */
class ChatEditCmd(private val dialogId: Int, private val title: String?) : BaseImEngineCmd<Boolean>() {
    override fun execute(env: ImEnvironment): Boolean {
        val call = MethodCall.Builder().method(if (title != null) "messages.editChat" else "messages.deleteChatPhoto")
                .param("chat_id", (dialogId - 2_000_000_000).toString())
        if (title != null) call.param("title", title)
        return env.apiManager.executeMethod(call.build()) { JSONObject(it).opt("response") != null }
    }
}
