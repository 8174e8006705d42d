/*
 * Handles a long poll new-message event. It asks the runner to fetch both the message and its
 * dialog, stores them when the message came back, and reports the dialog and the message as
 * changed. The runner later calls endComposing to stop the sender's typing.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogInfoMergeTask
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask

/** A new message in the dialog: the message and its dialog (unread count, last message), both fetched, are stored. */
internal class MsgNewLpTask(private val env: ImEnvironment, private val dialogId: Int, private val msgId: Int) : LongPollTask() {

    override fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {
        missed.dialogIds.add(dialogId)
        missed.messageIds.add(msgId)
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        // Without the fetched message nothing is stored, not even the dialog. When the dialog was
        // fetched, it is merged before the message.
        val msg = info.messages[msgId] ?: return
        info.dialogs[dialogId]?.let { DialogInfoMergeTask(it).merge(env) }
        MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder().dialogId(dialogId).msg(msg).build().merge(env)
    }

    /** The message's sender no longer types in the dialog. */
    fun endComposing(owner: Any?, info: LongPollEntityInfo) {
        // Does nothing when the message was not fetched.
        info.messages[msgId]?.let { env.composingManager.end(owner, dialogId, it.from) }
    }

    /**
     * The dialog and message are reported as changed even when nothing was stored.
     */
    override fun collectChanges(changes: LongPollChanges) {
        changes.addChangedDialog(dialogId)
        changes.addMsg(dialogId, msgId)
    }
}
