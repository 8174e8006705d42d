package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.users.User
import org.json.JSONObject

/**
 * The user's dialogs whose title holds the query (messages.searchConversations): their peer ids in
 * the server's order, the chats' titles and the users the dialogs are with; and the phone book's
 * contacts whose name begins with the query, by id (the engine's search index).
 */
class MsgSearchExtCmd(private val query: String) : BaseImEngineCmd<MsgSearchExtCmd.Result>() {

    class Result(val peers: List<Int>, val chatTitles: Map<Int, String>, val profiles: ProfilesInfo, val contacts: List<Int> = emptyList())

    override fun execute(env: ImEnvironment): Result {
        val found = env.apiManager.executeMethod(MethodCall.Builder().method("messages.searchConversations").param("q", query).param("extended", "1").build()) {
            JSONObject(it).getJSONObject("response")
        }
        val users = EntityIntMap<User>()
        val profiles = found.getJSONArray("profiles")
        for (i in 0 until profiles.length()) {
            val p = profiles.getJSONObject(i)
            users.cached.put(p.getInt("id"), User(p.getInt("id"), p.getString("first_name"), p.getString("last_name")))
        }
        val peers = ArrayList<Int>()
        val titles = HashMap<Int, String>()
        val items = found.getJSONArray("items")
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val id = item.getJSONObject("peer").getInt("id")
            peers.add(id)
            item.optJSONObject("chat_settings")?.let { titles[id] = it.getString("title") }
        }
        return Result(peers, titles, ProfilesInfo(users), env.storageManager.search.findContactIds(query))
    }
}
