package com.vk.im.engine.internal.longpoll.a

import com.vk.im.engine.internal.merge.dialogs.DialogInfoMergeTask
import com.vk.im.engine.internal.merge.messages.MsgDeleteMergeTask
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.internal.storage.delegates.messages.MsgRangeArgs
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.models.messages.Msg

/**
 * Transaction used to merge chat info and load local content related to it

 * @property dialog dialog info
 * *
 * @property startMsg first msg that should be displayed after dialog loading
 * *
 * @property endMsg last msg that should be displayed after dialog loading
 */
internal class MsgRestoreTransaction(private val task: MsgRestoreLpTask,
                                     private val dialog: DialogApiModel,
                                     private val startMsg: Msg,
                                     private val endMsg: Msg?) : Transaction<List<DialogStorageModel>> {

    /**
     * Order is fixed: start msg first, then either the end msg or deletion of the remaining
     * history, then dialog info. Only the dialog info result is returned.
     */
    override fun execute(manager: StorageManager): List<DialogStorageModel> {
        // Both history flags are false, so the start msg is merged as having no known neighbours.
        MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder()
                .dialogId(dialog.id)
                .msg(startMsg)
                .hasHistoryBefore(false)
                .hasHistoryAfter(false)
                .build()
                .merge(task.environment);

        if (endMsg == null) {
            // no end msg: delete the stored history of the dialog after the start msg
            MsgDeleteMergeTask(MsgRangeArgs.forRange(task.dialogId,
                    startMsg.vkId + 1,
                    Integer.MAX_VALUE))
                    .merge(task.environment)
        } else {
            // merge the end msg as well
            MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder()
                    .dialogId(dialog.id)
                    .msg(endMsg)
                    .hasHistoryBefore(false)
                    .hasHistoryAfter(true)
                    .build()
                    .merge(task.environment)
        }

        // merge dialog info
        return DialogInfoMergeTask(dialog).merge(task.environment)
    }
}
