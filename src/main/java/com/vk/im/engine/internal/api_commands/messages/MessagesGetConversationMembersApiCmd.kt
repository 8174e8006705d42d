/*
 * Fetches a chat's members from the API in one call and returns them with the profiles of the
 * users and groups the answer includes. execute sends the dialog id as peer_id and hands the raw
 * answer to parse, which reads the response object into a member list and two profile tables keyed
 * by id.
 */
package com.vk.im.engine.internal.api_commands.messages

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_parsers.DialogMemberParser
import com.vk.im.engine.internal.api_parsers.GroupApiParser
import com.vk.im.engine.internal.api_parsers.UserApiParser
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User
import org.json.JSONObject

/**
 * messages.getConversationMembers of a chat: its members, and the profiles of the users and
 * groups among them.
 */
class MessagesGetConversationMembersApiCmd(private val dialogId: Int) {

    class Response(val list: DialogMembersList, val profiles: ProfilesSimpleInfo)

    fun execute(env: ImEnvironment): Response {
        val call = MethodCall.Builder().method("messages.getConversationMembers")
                .param("peer_id", dialogId.toString())
                .param("fields", "blacklisted_by_me")
                .build()
        /**
         * The API manager hands the answer text to the lambda; getJSONObject throws when the
         * answer has no response object.
         */
        return env.apiManager.executeMethod(call) { parse(JSONObject(it).getJSONObject("response")) }
    }

    private fun parse(json: JSONObject): Response {
        val users = SparseArray<User>()
        // The profiles and groups arrays are optional, and a missing one leaves its table empty;
        // items is required, and getJSONArray throws without it. For a repeated id, the entry
        // parsed last stays.
        json.optJSONArray("profiles")?.let { a ->
            for (i in 0 until a.length()) UserApiParser.parse(a.getJSONObject(i)).let { users.put(it.id, it) }
        }
        val groups = SparseArray<Group>()
        json.optJSONArray("groups")?.let { a ->
            for (i in 0 until a.length()) GroupApiParser.parse(a.getJSONObject(i)).let { groups.put(it.id, it) }
        }
        return Response(DialogMemberParser.parseMembers(json.getJSONArray("items")), ProfilesSimpleInfo(users, groups = groups))
    }
}
