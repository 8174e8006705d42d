/*
 * Gathers the chat settings screen's data in one command run on the calling thread: the member
 * list fetched fresh, the stored records of the members that are users, and the dialog parsed from
 * messages.getConversationsById, requested after the members.
 */
package com.vk.im.ui.components.chat_settings

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.dialogs.DialogsGetCmd
import com.vk.im.engine.models.dialogs.Dialog
import org.json.JSONObject
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogGetMembersCmd
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArrayList

/**
 * A chat's settings screen data: its members from the server, with the stored users among them, and the
 * chat as the server gives it (messages.getConversationsById; null when not given).
 */
class LoadFullCmd(private val dialogId: Int) : BaseImEngineCmd<LoadFullCmd.Result>() {

    class Result(val members: List<DialogMember>, val users: SparseArray<User>, val dialog: Dialog? = null)

    override fun execute(env: ImEnvironment): Result {
        /**
         * An absent member list becomes an empty one, so the command still returns a result with
         * no members.
         */
        val members = env.execute(this, DialogGetMembersCmd(dialogId, Source.ACTUAL)).list.value?.list.orEmpty()
        val ids = IntArrayList()
        /**
         * Only user members are looked up in storage, so other member types get no entry in users.
         */
        members.filter { it.member.type == MemberType.USER }.forEach { ids.add(it.member.id) }
        val call = MethodCall.Builder().method("messages.getConversationsById").param("peer_ids", dialogId.toString()).build()
        val dialog = env.apiManager.executeMethod(call) { DialogsGetCmd().parse(JSONObject(it).getJSONObject("response")) }.dialogs.firstOrNull()
        return Result(members, env.storageManager.users.get(ids), dialog)
    }
}
