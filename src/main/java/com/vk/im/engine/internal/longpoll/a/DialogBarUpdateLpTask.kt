/*
 * Handles a dialog bar update in three steps. It marks the dialog as changed. It asks for the
 * dialog to be fetched if the long-poll response lacks it. It then merges the fetched dialog info
 * into storage inside a storage transaction.
 */
package com.vk.im.engine.internal.longpoll.a

import com.vk.core.extensions.containsKey
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask
import com.vk.im.engine.internal.merge.dialogs.DialogInfoMergeTask
import com.vk.im.engine.models.events.DialogBarUpdateLpEvent

internal class DialogBarUpdateLpTask(
    private val env: ImEnvironment,
    private val event: DialogBarUpdateLpEvent) : LongPollTask() {

    override fun collectChanges(changes: LongPollChanges) {
        changes.addChangedDialog(event.dialogId())
    }

    override fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {
        // Если не получили диалог в response, то тоже считаем это MISSED событием
        val dialogId = event.dialogId()
        if (!info.dialogs.containsKey(dialogId)) {
            missed.dialogIds.addOpt(dialogId)
        }
    }

    override fun applyToStorage(info: LongPollEntityInfo) {
        val dialogId = event.dialogId()
        // The !! depends on collectMissed having requested the dialog; if it is still absent from
        // info, this throws NullPointerException.
        val dialog = info.dialogs[dialogId]!!
        env.storageManager.transaction {
            DialogInfoMergeTask(dialog)
                    .merge(env)
        }
    }
}
