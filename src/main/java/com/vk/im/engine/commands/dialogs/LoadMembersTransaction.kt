/*
 * Reads a dialog's cached member list together with a flag that says whether the list must be
 * refetched.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.models.EntityValue

class LoadMembersTransaction(private val cmd: DialogGetMembersCmd) : Transaction<Result> {

    override fun execute(man: StorageManager): Result {
        return loadMembers(man)
    }

    private fun loadMembers(man: StorageManager): Result {
        val lastSeqNo = man.syncStorage.lastSeqNo
        val dialogSeqNo = man.dialogs.members.getSeqNo(cmd.dialogId)
        // The list is read only when the dialog has a stored sequence number; otherwise members
        // stays null.
        val members = dialogSeqNo?.let { man.dialogs.members.getList(cmd.dialogId) }
        // The cache is stale unless its stamp equals the global sync number; for example, a dialog
        // stamped 40 while lastSeqNo is 42 needs a sync.
        val syncRequired = dialogSeqNo == null || dialogSeqNo != lastSeqNo
        return Result(
                list = EntityValue(members, syncRequired),
                changesInfo = null
        )
    }
}
