/*
 * Joins a chat through an invite link, then looks up its title, using two API calls.
 * messages.joinChatByInviteLink gives the chat_id, and adding 2_000_000_000 turns it into a dialog
 * id, so chat_id 7 becomes 2000000007. messages.getConversationsById is then asked for that peer.
 * The title is taken from the chat_settings of the first item, or is empty when that object has
 * none.
 */
package com.vk.im.engine.commands.chats

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import org.json.JSONObject

/** Joins the chat of the invite link (messages.joinChatByInviteLink); gives the chat's dialog id and title. */
class ChatJoinByLinkCmd(private val link: String) : BaseImEngineCmd<Pair<Int, String>>() {
    override fun execute(env: ImEnvironment): Pair<Int, String> {
        val join = MethodCall.Builder().method("messages.joinChatByInviteLink").param("link", link).build()
        val dialogId = 2_000_000_000 + env.apiManager.executeMethod(join) { JSONObject(it).getJSONObject("response").getInt("chat_id") }
        val get = MethodCall.Builder().method("messages.getConversationsById").param("peer_ids", dialogId.toString()).build()
        return dialogId to env.apiManager.executeMethod(get) {
            JSONObject(it).getJSONObject("response").getJSONArray("items").getJSONObject(0).getJSONObject("chat_settings").optString("title")
        }
    }
}
