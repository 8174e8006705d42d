package com.vk.im.engine.internal.merge.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.PinnedMsg

object DialogMergeUtils {

    /**
     * Converts Msg to PinnedMsg

     * @param environment internal Core facilities
     * *
     * @param msg         msg that should be converts
     * *
     * @return msg as pinned
     */
    private fun toPinnedMsg(msg: MsgFromUser, environment: ImEnvironment): PinnedMsg {
        // Each call draws new local ids, so converting the same msg twice yields different local
        // ids.
        return PinnedMsg(msg).withLocalIds { environment.sequenceGeneratorManager.next() }
    }

    /**
     * Null clears the pinned msg with notify false. A non-null msg goes through updatePinnedMsg,
     * which takes no notify flag.
     */
    fun setPinnedMsg(environment: ImEnvironment, dialogId: Int, msg: MsgFromUser?) {
        if (msg == null) {
            environment.storageManager.dialogs.entries.putPinnedMsg(dialogId, null as PinnedMsg?, false)
        } else {
            val pinnedMsg = toPinnedMsg(msg, environment)
            environment.storageManager.dialogs.entries.updatePinnedMsg(dialogId, pinnedMsg)
        }
    }

    /**
     * Clearing always passes false, whatever notify is. Only a non-null msg passes notify on.
     */
    fun setPinnedMsgNotify(environment: ImEnvironment, dialogId: Int, msg: MsgFromUser?, notify: Boolean) {
        if (msg == null) {
            environment.storageManager.dialogs.entries.putPinnedMsg(dialogId, null as PinnedMsg?, false)
        } else {
            val pinnedMsg = toPinnedMsg(msg, environment)
            environment.storageManager.dialogs.entries.putPinnedMsg(dialogId, pinnedMsg, notify)
        }
    }

    fun isDialogPinned(environment: ImEnvironment, dialogId: Int): Boolean {
        return environment.storageManager.dialogs.entries.isPinned(dialogId)
    }

    fun isPinnedMsgFrom(environment: ImEnvironment, dialogId: Int, fromId: Int): Boolean {
        return environment.storageManager.dialogs.entries.hasPinnedMsgFrom(dialogId, fromId)
    }

    /**
     * Checks if given msg was actually pinned

     * @param environment internal Core facilities
     * *
     * @param dialogId    id of the dialog where msg is
     * *
     * @param msg         Msg which need to be checked
     * *
     * @return `true` if given msg is pinned actively
     */
    fun isPinnedMsg(environment: ImEnvironment, dialogId: Int, msg: Msg): Boolean {
        // The pinned msg's author and server id must both be the msg's.
        return isPinnedMsgFrom(environment, dialogId, msg.fromId) &&
                environment.storageManager.dialogs.entries.getDialog(dialogId)?.msg?.serverId == msg.vkId
    }

    fun clearPinnedMsg(environment: ImEnvironment, dialogId: Int) {
        environment.storageManager.dialogs.entries.removePinnedMsg(dialogId)
    }
} // class ends
