/*
 * Writes a freshly fetched member list for one dialog to storage and stamps it with the current
 * global sync sequence number. It then merges the response's profiles for ownerId and returns both
 * the list and the merge result.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_commands.messages.MessagesGetConversationMembersApiCmd
import com.vk.im.engine.internal.merge.profiles.ProfilesMergeTask
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.models.EntityValue

class SaveMembersTransaction(
        private val cmd: DialogGetMembersCmd,
        private val members: MessagesGetConversationMembersApiCmd.Response,
        private val ownerId: Long,
        private val environment: ImEnvironment
) : Transaction<Result> {
    override fun execute(man: StorageManager): Result {
        return saveMembers(man)
    }

    private fun saveMembers(man: StorageManager): Result {
        val lastSeqNo = man.syncStorage.lastSeqNo
        man.dialogs.members.putList(cmd.dialogId, members.list)
        // The load transaction compares this stamp against lastSeqNo, so the saved list counts as
        // fresh until the sync number moves on.
        man.dialogs.members.putSeqNo(cmd.dialogId, lastSeqNo)

        // Runs after both storage writes; its return value becomes changesInfo.
        val changesInfo = ProfilesMergeTask(members.profiles, ownerId).execute(environment)
        return Result(
                list = EntityValue(members.list),
                changesInfo = changesInfo
        )
    }
}
