/*
 * Records how far outgoing messages of a dialog have been read. applyToStorage merges the new
 * outgoing read mark and remembers whether storage changed. collectChanges uses that flag, so the
 * dialog is reported changed only when applyToStorage has run first.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogReadTillMergeTask

internal class DialogReadTillForOutgoingLpTask(
    private val env: ImEnvironment,
    private val dialogId: Int,
    private val outTillMsgId: Int) : LongPollTask() {
    /**
     * Stays false until applyToStorage sets it from the merge result.
     */
    private var changed: Boolean = false

    override fun collectChanges(changes: LongPollChanges) {
        if (changed) {
            // send has-local chauges only if local changes detected
            changes.addChangedDialog(dialogId)
        }
        changes.addOutReadTill(dialogId, outTillMsgId)
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        // Only the outgoing mark is passed; the incoming and pending slots are null.
        changed = DialogReadTillMergeTask(dialogId, null, outTillMsgId, null).merge(env)
    }
}
