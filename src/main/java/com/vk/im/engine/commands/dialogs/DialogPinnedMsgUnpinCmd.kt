package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.utils.collection.IntCollectionUtils

/** Unpins the dialog's pinned message on the server (messages.unpin), drops it from storage and tells the dialog's screens. */
class DialogPinnedMsgUnpinCmd(private val dialogId: Int) : BaseImEngineCmd<Unit>() {
    override fun execute(env: ImEnvironment) {
        env.apiManager.executeMethod(MethodCall.Builder().method("messages.unpin").param("peer_id", dialogId.toString()).build()) { it }
        env.storageManager.dialogs.entries.removePinnedMsg(dialogId)
        env.eventHelper.notifyDialogsUpdatedByIds(this, IntCollectionUtils.single(dialogId))
    }
}
