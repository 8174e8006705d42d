package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.utils.collection.IntCollectionUtils

/** Shows or hides the dialog's pinned message panel on this device and tells the dialog's screens. Gives whether one is pinned. */
class DialogPinnedMsgVisibleCmd(private val dialogId: Int, private val visible: Boolean) : BaseImEngineCmd<Boolean>() {
    override fun execute(env: ImEnvironment): Boolean {
        val entries = env.storageManager.dialogs.entries
        val msg = entries.getDialog(dialogId)?.msg ?: return false
        entries.putPinnedMsg(dialogId, msg, visible)
        env.eventHelper.notifyDialogsUpdatedByIds(this, IntCollectionUtils.single(dialogId))
        return true
    }
}
