/*
 * Tells the API that the user has read a dialog up to a given message.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import org.json.JSONObject

/** messages.markAsRead: the user read the dialog up to tillMsgVkId. */
class MessagesMarkAsReadApiCmd(private val dialogId: Int, private val tillMsgVkId: Int, private val awaitNetwork: Boolean) {
    fun execute(env: ImEnvironment) {
        val call = MethodCall.Builder().method("messages.markAsRead")
                .param("peer_id", dialogId.toString())
                .param("start_message_id", tillMsgVkId.toString())
                .build()
        // getInt throws when the answer has no integer response; otherwise the value is dropped,
        // and execute returns nothing.
        env.apiManager.executeMethod(call) { JSONObject(it).getInt("response") }
    }
}
