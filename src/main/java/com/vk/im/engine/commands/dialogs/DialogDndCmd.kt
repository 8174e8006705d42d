package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import org.json.JSONObject

/** Turns the dialog's notifications off for duration ms (-1: for good; 0: on again) through account.setSilenceMode; true when done. */
class DialogDndCmd(private val dialogId: Int, private val duration: Long) : BaseImEngineCmd<Boolean>() {
    override fun execute(env: ImEnvironment): Boolean {
        val time = if (duration < 0) -1 else duration / 1000
        val call = MethodCall.Builder().method("account.setSilenceMode")
                .param("peer_id", dialogId.toString()).param("time", time.toString())
        return env.apiManager.executeMethod(call.build()) { JSONObject(it).optInt("response") == 1 }
    }
}
