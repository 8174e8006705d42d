package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.internal.upload.AudioMsgUploader
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.reporters.MsgSendReporter
import com.vk.im.engine.reporters.onMsgStorageDone
import org.json.JSONObject

/**
 * Sends a text to the dialog (messages.send; with a bot button's payload when one was pressed, or a voice message, or an attachment such as a story); the sent message is stored as the dialog's latest
 * and announced (OnMsgSendEvent).
 */
class MsgSendCmd @JvmOverloads constructor(private val dialogId: Int, private val text: String, private val changerTag: Any? = null,
                                         private val payload: String? = null,
                                         private val audioMsg: AttachAudioMsg? = null, private val attachment: String? = null) : BaseImEngineCmd<MsgFromUser>() {

    override fun execute(env: ImEnvironment): MsgFromUser {
        val call = MethodCall.Builder().method("messages.send")
                .param("peer_id", dialogId.toString())
                .param("message", text)
                .param("random_id", env.timestamp.toString())
        if (payload != null) call.param("payload", payload)
        // A voice message is uploaded first (AudioMsgUploader) and sent as its saved document.
        val audio = audioMsg?.let { AudioMsgUploader(env, it).upload() as AttachAudioMsg }
        if (audio != null) call.param("attachment", "doc${audio.ownerId}_${audio.id}")
        if (attachment != null) call.param("attachment", attachment)
        val msg = MsgFromUser(env.apiManager.executeMethod(call.build()) { JSONObject(it).getInt("response") }, dialogId)
        msg.fromId = env.member.id
        msg.time = env.timestamp
        msg.text = text
        if (audio != null) msg.attaches.add(audio)
        MsgHistoryFromServerMergeTask.MsgHistoryMergeBuilder().dialogId(dialogId).msg(msg).hasHistoryAfter(false).build().merge(env)
        MsgSendReporter.lastReport = MsgSendReporter.Report().apply(onMsgStorageDone)
        env.postEvent(this, OnMsgSendEvent(changerTag ?: this, dialogId, listOf(msg)))
        return msg
    }
}
