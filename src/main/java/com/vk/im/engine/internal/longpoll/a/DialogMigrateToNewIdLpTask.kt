/*
 * Moves a dialog from one id to another and carries its contact over from the old peer to the new
 * user. collectChanges reports the old contact, the new user and the id mapping. collectMissed
 * asks for the new user and dialog when the response lacks them. applyToStorage migrates dialog
 * storage, renames the contact's user id, copies the contact id and name onto the new user, then
 * merges the new dialog's info.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.core.extensions.doesNotContainKey
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogInfoMergeTask
import com.vk.im.engine.utils.ImDialogsUtils

internal class DialogMigrateToNewIdLpTask(
    private val env: ImEnvironment,
    private val fromDialogId: Int,
    private val toDialogId: Int) : LongPollTask() {

    /**
     * Peer ids are derived once from the dialog ids through ImDialogsUtils.getPeerId.
     */
    private val fromPeerId = ImDialogsUtils.getPeerId(fromDialogId)
    private val toPeerId = ImDialogsUtils.getPeerId(toDialogId)

    override fun collectChanges(changes: LongPollChanges) {
        changes.addChangedContact(fromPeerId)
        changes.addChangedUser(toPeerId)
        changes.addDialogIdChange(fromDialogId, toDialogId)
    }

    override fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {
        if (info.users.doesNotContainKey(toPeerId)) {
            // если не получили юзера в ответе, то это MISSED
            missed.userIds.addOpt(toPeerId)
        }
        if (info.dialogs.doesNotContainKey(toDialogId)) {
            // если не получили диалог в ответе, то это MISSED
            missed.dialogIds.addOpt(toDialogId)
        }
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        val storageManager = env.storageManager
        storageManager.dialogs.migration().migrate(fromDialogId, toDialogId)
        // The contact is looked up by the old peer id before changeUserId renames it; with no
        // contact, null id and name are passed to updateContact.
        val mockContact = storageManager.contacts.findByUserId(fromPeerId)
        storageManager.contacts.changeUserId(fromPeerId, toPeerId)
        storageManager.users.updateContact(toPeerId, mockContact?.contactId, mockContact?.name)

        // Учитывается что toPeerId и toDialogId
        // добавлены в missed если пришли пустыми в info
        val toDialog = info.dialogs[toDialogId]!!
        DialogInfoMergeTask(toDialog).merge(env)
    }
}
