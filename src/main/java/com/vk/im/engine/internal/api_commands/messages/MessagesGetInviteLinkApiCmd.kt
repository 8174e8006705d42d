/*
 * Asks the API for a chat's invite link, optionally replacing the current one, and returns the
 * link text.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import org.json.JSONObject

/** messages.getInviteLink of the chat; reset: a new link replaces the old. */
class MessagesGetInviteLinkApiCmd(private val dialogId: Int, private val reset: Boolean, private val awaitNetwork: Boolean) {
    fun execute(env: ImEnvironment): String {
        val call = MethodCall.Builder().method("messages.getInviteLink")
                .param("peer_id", dialogId.toString())
                .param("reset", if (reset) "1" else "0")
                .build()
        // Only response.link is returned; getString throws when the answer has no link.
        return env.apiManager.executeMethod(call) { JSONObject(it).getJSONObject("response").getString("link") }
    }
}
