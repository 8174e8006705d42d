package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd

/** Hides the dialog's bar of that name on the server (messages.hideBar), then drops it from storage. */
class DialogBarHideCmd(private val dialogId: Int, private val barName: String) : BaseImEngineCmd<Unit>() {
    override fun execute(env: ImEnvironment) {
        val call = MethodCall.Builder().method("messages.hideBar").param("peer_id", dialogId.toString()).param("bar_name", barName).build()
        env.apiManager.executeMethod(call) { it }
        env.storageManager.dialogs.entries.putBar(dialogId, null)
    }
}
