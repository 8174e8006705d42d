package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.models.messages.MsgFromUser
import org.json.JSONObject

/**
 * Sends a text to the dialog (messages.send; with a bot button's payload when one was pressed); the sent message is stored as the dialog's latest
 * and announced (OnMsgSendEvent).
 */
class MsgSendCmd @JvmOverloads constructor(private val dialogId: Int, private val text: String, private val changerTag: Any? = null,
                                         private val payload: String? = null) : BaseImEngineCmd<MsgFromUser>() {

    override fun execute(env: ImEnvironment): MsgFromUser {
        val call = MethodCall.Builder().method("messages.send")
                .param("peer_id", dialogId.toString())
                .param("message", text)
                .param("random_id", env.timestamp.toString())
        if (payload != null) call.param("payload", payload)
        val msg = MsgFromUser(env.apiManager.executeMethod(call.build()) { JSONObject(it).getInt("response") }, dialogId)
        msg.fromId = env.member.id
        msg.time = env.timestamp
        msg.text = text
        MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder().dialogId(dialogId).msg(msg).hasHistoryAfter(false).build().merge(env)
        env.postEvent(this, OnMsgSendEvent(changerTag ?: this, dialogId, listOf(msg)))
        return msg
    }
}
