package com.vk.im.engine.models.messages

import org.json.JSONObject

/**
 * A dialog's pinned message, kept with the dialog: its server id, author, time and text, and the
 * local id it has among the engine's models.
 */
data class PinnedMsg(val serverId: Int, val fromId: Int, val time: Long, val text: String, val localId: Int = 0) {

    constructor(msg: MsgFromUser) : this(msg.vkId, msg.fromId, msg.time, msg.text)

    /** The same message with a new local id. */
    fun withLocalIds(next: () -> Int) = copy(localId = next())

    fun toJson(): JSONObject = JSONObject().put("id", serverId).put("from_id", fromId).put("date", time).put("text", text)

    companion object {
        /** A message of the API's form ({"id", "from_id", "date", "text"}). */
        @JvmStatic
        fun parse(jo: JSONObject) = PinnedMsg(jo.optInt("id"), jo.optInt("from_id"), jo.optLong("date"), jo.optString("text"))
    }
}
