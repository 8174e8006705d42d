package com.vk.im.ui.components.chat_settings

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogGetMembersCmd
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArrayList

/**
 * A chat's settings screen data: its members from the server, with the stored users among them.
 */
class LoadFullCmd(private val dialogId: Int) : BaseImEngineCmd<LoadFullCmd.Result>() {

    class Result(val members: List<DialogMember>, val users: SparseArray<User>)

    override fun execute(env: ImEnvironment): Result {
        val members = env.execute(this, DialogGetMembersCmd(dialogId, Source.ACTUAL)).list.value?.list.orEmpty()
        val ids = IntArrayList()
        members.filter { it.member.type == MemberType.USER }.forEach { ids.add(it.member.id) }
        return Result(members, env.storageManager.users.get(ids))
    }
}
