package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachUnsupported
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.AttachWall
import org.json.JSONObject

/** An attachment of the API ({"type": t, t: {...}}) as the engine's attach; unknown types as unsupported. */
object AttachApiParser {
    fun parseAttach(jo: JSONObject): Attach {
        val type = jo.getString("type")
        val o = jo.optJSONObject(type) ?: JSONObject()
        return when (type) {
            "photo" -> AttachImage().apply { id = o.getInt("id"); ownerId = o.getInt("owner_id") }
            "video" -> AttachVideo().apply { id = o.getInt("id"); ownerId = o.getInt("owner_id") }
            "audio" -> AttachAudio().apply { id = o.getInt("id"); ownerId = o.getInt("owner_id") }
            "wall" -> AttachWall().apply { id = o.getInt("id"); ownerId = o.getInt("owner_id") }
            "link" -> AttachLink(o.getString("url"))
            else -> AttachUnsupported(type)
        }
    }
}
