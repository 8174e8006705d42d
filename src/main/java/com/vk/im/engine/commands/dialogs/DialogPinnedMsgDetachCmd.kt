package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd

/** Hides the dialog's pinned message panel on this device; the message stays pinned. Gives whether one was shown. */
class DialogPinnedMsgDetachCmd(private val dialogId: Int) : BaseImEngineCmd<Boolean>() {
    override fun execute(env: ImEnvironment): Boolean {
        val entries = env.storageManager.dialogs.entries
        val msg = entries.getDialog(dialogId)?.msg ?: return false
        entries.putPinnedMsg(dialogId, msg, false)
        return true
    }
}
