/*
 * Edits a message on the server first, and touches the stored copy only after that call returns.
 * Then it updates the copy only if it is stored as a user message. The edited message goes through
 * the history merge before listeners are told.
 */
package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.models.messages.MsgFromUser
import org.json.JSONObject

/** The user's message of the dialog takes the text (messages.edit); the stored one is changed and announced (OnMsgUpdateEvent). */
class MsgEditCmd(private val dialogId: Int, private val msgVkId: Int, private val text: String) : BaseImEngineCmd<Unit>() {
    override fun execute(env: ImEnvironment) {
        env.apiManager.executeMethod(MethodCall.Builder().method("messages.edit").param("peer_id", dialogId.toString())
                .param("message_id", msgVkId.toString()).param("message", text).build()) { JSONObject(it).getInt("response") }
        // A missing message, or one of another type, leaves storage and events untouched.
        val msg = env.storageManager.messages.find(dialogId, msgVkId) as? MsgFromUser ?: return
        msg.text = text
        MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder().dialogId(dialogId).msg(msg).build().merge(env)
        env.eventHelper.notifyMsgsUpdated(this, listOf(msg))
    }
}
