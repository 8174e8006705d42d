/*
 * Fetches a page of a dialog's attachments of one kind. The attach class chooses the server's
 * media type, and the request carries the dialog, type and count. The answer is parsed by
 * HistoryAttachApiParser for that same class.
 */
package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_parsers.HistoryAttachApiParser
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.HistoryAttachesResponse
import org.json.JSONObject

/**
 * A page of the dialog's shared media of one kind (photos, videos, links or audio) from the server
 * (messages.getHistoryAttachments), from startFrom (null: the newest).
 */
class MsgHistoryAttachesGetCmd(
        private val dialogId: Int,
        private val attachType: Class<out Attach>,
        private val startFrom: String?,
        private val count: Int) : BaseImEngineCmd<HistoryAttachesResponse>() {

    override fun execute(env: ImEnvironment): HistoryAttachesResponse {
        // Only these four exact classes are accepted; any other class, a subclass included, throws
        // before a request is built.
        val mediaType = when (attachType) {
            AttachImage::class.java -> "photo"
            AttachVideo::class.java -> "video"
            AttachLink::class.java -> "link"
            AttachAudio::class.java -> "audio"
            else -> throw IllegalArgumentException("No shared media of $attachType")
        }
        val call = MethodCall.Builder().method("messages.getHistoryAttachments")
                .param("peer_id", dialogId.toString())
                .param("media_type", mediaType)
                .param("count", count.toString())
        // A null startFrom leaves the parameter out, which the class doc reads as starting from
        // the newest.
        if (startFrom != null) call.param("start_from", startFrom)
        // The attach class is passed on so the parser builds attachments of the asked kind.
        return env.apiManager.executeMethod(call.build()) {
            HistoryAttachApiParser.parseResponse(JSONObject(it).getJSONObject("response"), attachType)
        }
    }
}
