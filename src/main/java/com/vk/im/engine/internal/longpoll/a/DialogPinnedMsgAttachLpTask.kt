package com.vk.im.engine.internal.longpoll.a

import com.vk.core.extensions.containsKey
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogInfoMergeTask
import com.vk.im.engine.internal.merge.dialogs.DialogMergeUtils
import com.vk.im.engine.models.events.DialogPinnedMsgAttachLpEvent
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser

/**
 * Applies a pin change. A locally stored message is resolved from storage; otherwise the pinned id
 * comes from the dialog info in the response.
 */
internal class DialogPinnedMsgAttachLpTask(
    private val env: ImEnvironment,
    event: DialogPinnedMsgAttachLpEvent) : LongPollTask() {

    private val dialogId = event.dialogId
    private val msgId = event.cnvMsgId

    private fun hasMsg(env: ImEnvironment, dialogId: Int, msgId: Int): Boolean {
        return env.storageManager.messages.contains(dialogId, msgId)
    }

    private fun getMsg(env: ImEnvironment, dialogId: Int, msgId: Int): Msg? {
        return env.storageManager.messages.find(dialogId, msgId)
    }

    override fun collectChanges(changes: LongPollChanges) {
        // The dialog is always reported as changed, whether the pin came from storage or from
        // dialog info.
        changes.addChangedDialog(dialogId)
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        val msg = getMsg(env, dialogId, msgId)

        // Check if msg available in storage
        if (msg is MsgFromUser) {
            // Check if pin/unpin
            if (DialogMergeUtils.isPinnedMsg(env, dialogId, msg)) {
                // Pin and store msg to dialog storage
                DialogMergeUtils.setPinnedMsg(env, dialogId, msg)
            } else {
                // Unpin msg if it was pinned
                DialogMergeUtils.setPinnedMsgNotify(env, dialogId, msg, true)
            }
        } else {
            // Msg is not available
            // Pin id in dialog info
            val dialog = info.dialogs[dialogId]!!
            DialogInfoMergeTask(dialog).merge(env)
        }
    }

    override fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {
        // Check if specified msg id available in storage
        if (!hasMsg(env, dialogId, msgId) || getMsg(env, dialogId, msgId) !is MsgFromUser) {
            // Msg is not available
            // Pin id in dialog info
            missed.dialogIds.addIf(dialogId, !info.dialogs.containsKey(dialogId))
        }
    }
}
