/*
 * Parses one page of attachments from a conversation's history into a HistoryAttachesResponse.
 * parseResponse reads the items array and passes it to toHistoryAttaches, which parses each
 * attachment through AttachApiParser. It then keeps only attaches of the requested class and sends
 * an analytics event for each one it drops. The next_from cursor is carried along for paging.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.analytics.eventtracking.Event
import com.vk.analytics.eventtracking.VkTracker
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.core.extensions.JsonObjectExt
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.engine.models.attaches.HistoryAttachesResponse
import org.json.JSONArray
import org.json.JSONObject

object HistoryAttachApiParser {

    @JvmStatic
    @Throws(VKApiIllegalResponseException::class)
    fun parseResponse(joResponse: JSONObject, attachType: Class<out Attach>): HistoryAttachesResponse {
        val jaItems = joResponse.getJSONArray("items")
        val attaches = toHistoryAttaches(jaItems, attachType)

        val nextFromRaw = JsonObjectExt.optString(joResponse, "next_from", "")
        // An empty "next_from" means there are no more pages
        val nextFrom = if (nextFromRaw.isNotEmpty()) nextFromRaw else null

        return HistoryAttachesResponse(attaches, nextFrom)
    }

    @JvmStatic
    @Throws(VKApiIllegalResponseException::class)
    private fun toHistoryAttaches(array: JSONArray, attachType: Class<out Attach>): List<HistoryAttach> {
        val out = ArrayList<HistoryAttach>(array.length())
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            // Each item pairs the id of the message holding the attach with the attachment object.
            // If either key is missing, the parse throws.
            val messageId = item.getInt("message_id")
            val attach = AttachApiParser.parseAttach(item.getJSONObject("attachment"))
            out.add(HistoryAttach(messageId, attach))
        }
        // Drop attaches of other types than requested, reporting each mismatch
        return out.filter {
            // isInstance also accepts subclasses of attachType, so passing a supertype keeps its
            // subtypes too.
            val isMatches = attachType.isInstance(it.attach)
            if (!isMatches) trackUnsupportedAttach(attachType.simpleName, it.attach.javaClass.simpleName)
            isMatches
        }
    }

    private fun trackUnsupportedAttach(requestedType: String, givenType: String) {
        // The event carries both simple class names and goes only to the tracker named
        // FabricTracker.
        val e = Event
                .builder()
                .name("ERROR.IM.UNSUPPORTED_HISTORY_ATTACH")
                .addParam("attach_requested_type", requestedType)
                .addParam("attach_given_type", givenType)
                .addTracker("FabricTracker")
                .build()
        VkTracker.trackEvent(e)
    }
}
