package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask

/**
 * A deleted message came back: the message and its dialog, both fetched anew, are merged
 * (MsgRestoreTransaction) with the dialog's newest stored message after it, if any.
 */
internal class MsgRestoreLpTask(val environment: ImEnvironment, val dialogId: Int, private val msgId: Int) : LongPollTask() {

    override fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {
        missed.dialogIds.add(dialogId)
        missed.messageIds.add(msgId)
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        val msg = info.messages[msgId] ?: return
        val dialog = info.dialogs[dialogId] ?: return
        val end = environment.storageManager.messages.history(dialogId, Int.MAX_VALUE, 1).list.firstOrNull()?.takeIf { it.vkId > msgId }
        environment.storageManager.execTransaction(MsgRestoreTransaction(this, dialog, msg, end))
    }

    override fun collectChanges(changes: LongPollChanges) {
        changes.addChangedDialog(dialogId)
        changes.addMsg(dialogId, msgId)
    }
}
