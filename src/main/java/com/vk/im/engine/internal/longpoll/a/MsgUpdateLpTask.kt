package com.vk.im.engine.internal.longpoll.a

import com.vk.core.extensions.containsKey
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogMergeUtils
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.models.events.MsgUpdateLpEvent
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser

/**
 * Task that handles an update of a message's content

 * @param event base data containing in long poll event

 * @property environment internal engine data
 */
class MsgUpdateLpTask(private val environment: ImEnvironment, event: MsgUpdateLpEvent) : LongPollTask() {

    /** msg server id */
    private val msgId: Int = event.msgVkId

    /** dialog id */
    private var dialogId: Int = 0

    /** last msg ID in chat */
    private var lastMsgId: Int = 0

    /** dialog info has been changed */
    private var dialogChanged: Boolean = false

    /** last msg info has been changed */
    private var lastMsgChanged: Boolean = false

    /**
     * The !! throws if info lacks msgId. collectMissed adds msgId to missed in exactly that case.
     */
    override fun applyToStorage(info: LongPollEntityInfo) {
        val msg = info.messages[msgId]!!

        dialogId = msg.dialogId

        // Both the re-merge and the pin update run in one storage transaction. The fields set here
        // are read later by applyChanges.
        environment.storageManager.execTransaction(object : Transaction<Unit> {
            override fun execute(manager: StorageManager) {
                val lastMsgId = resolveLastMsgId(environment, msg)
                // A null result (msg not stored) becomes 0, and lastMsgChanged is false. A local
                // id of 0 or below also counts as unchanged.
                this@MsgUpdateLpTask.lastMsgId = lastMsgId ?: 0
                this@MsgUpdateLpTask.lastMsgChanged = lastMsgId != null && lastMsgId > 0

                // Null for msgs that are not MsgFromUser or that fail the pinned check.
                val pinnedMsgDialogId = pinMessage(environment, msg)

                this@MsgUpdateLpTask.dialogChanged = pinnedMsgDialogId != null
            }
        });
    }

    override fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {
        // Requests the msg only when info does not already hold it.
        missed.messageIds.addIf(msgId, !info.messages.containsKey(msgId))
    }

    /**
     * The dialog is reported only after a pinned msg update, and the msg only after a re-merge.
     */
    override fun collectChanges(changes: LongPollChanges) {
        if (dialogChanged) {
            changes.addChangedDialog(dialogId)
        }

        if (lastMsgChanged) {
            changes.addMsg(dialogId, lastMsgId)
        }
    }

    /**
     * Merges the given msg again if it is already stored and returns the local id of the merged msg
     */
    private fun resolveLastMsgId(environment: ImEnvironment, msg: Msg): Int? {
        // Only msgs already in storage are re-merged, so this update never inserts a msg that is
        // not stored.
        if (environment.storageManager.messages.contains(msg.vkId)) {
            // last() throws NoSuchElementException if the merge returns an empty list.
            val msg = MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder()
                    .dialogId(msg.dialogId)
                    .msg(msg)
                    .build()
                    .merge(environment)
                    .last()
            return msg.localId
        }

        return null
    }

    /**
     * Updates the pinned msg of the dialog if the given msg is pinned there.

     *
     * @return id of the dialog where msg has been pinned (if so)
     */
    private fun pinMessage(environment: ImEnvironment, msg: Msg): Int? {
        if (msg !is MsgFromUser) {
            return null
        }

        val dialogId = msg.dialogId
        // The check goes by msg.fromId and msg id.
        if (DialogMergeUtils.isPinnedMsg(environment, dialogId, msg)) {
            DialogMergeUtils.setPinnedMsg(environment, dialogId, msg)
            return dialogId
        }

        return null
    }
}
