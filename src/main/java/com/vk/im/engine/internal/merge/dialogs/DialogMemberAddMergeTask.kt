package com.vk.im.engine.internal.merge.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.models.Member

/** A member joined a stored chat: the chat's members, counts and preview take them in. */
class DialogMemberAddMergeTask(private val dialogId: Int, private val member: Member) : MergeTask<Unit>() {

    override fun execute(env: ImEnvironment) {
        env.storageManager.execTransaction(AddMemberTransaction<Unit>(this))
    }

    companion object {
        @JvmStatic
        fun dialogIdOf(task: DialogMemberAddMergeTask) = task.dialogId

        @JvmStatic
        fun memberIdOf(task: DialogMemberAddMergeTask) = task.member
    }
}
