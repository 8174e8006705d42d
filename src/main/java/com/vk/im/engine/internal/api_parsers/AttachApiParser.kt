/*
 * Converts one API attachment object into the engine's attach model. The type string picks the
 * model, and the fields come from the nested object named by that type. Photo and video sizes pass
 * through images into an ImageList, and a poll builds its answers and the user's voted answer ids
 * from arrays. Any type not listed becomes an unsupported attach that keeps the type.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.dto.polls.Poll
import com.vk.im.engine.models.attaches.AttachUnsupported
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.AttachWall
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import org.json.JSONArray
import org.json.JSONObject

/** An attachment of the API ({"type": t, t: {...}}) as the engine's attach; unknown types as unsupported. */
object AttachApiParser {
    fun parseAttach(jo: JSONObject): Attach {
        val type = jo.getString("type")
        // A missing nested object becomes an empty one, so optional fields fall back to defaults
        // while required ones such as id still make getInt throw.
        val o = jo.optJSONObject(type) ?: JSONObject()
        return when (type) {
            "photo" -> AttachImage().apply { id = o.getInt("id"); ownerId = o.getInt("owner_id"); serverImageList = images(o.optJSONArray("sizes")) }
            "video" -> AttachVideo().apply {
                id = o.getInt("id"); ownerId = o.getInt("owner_id"); title = o.optString("title"); duration = o.optInt("duration")
                views = o.optInt("views"); canAdd = o.optInt("can_add") == 1; contentUrl = o.optString("player"); image = images(o.optJSONArray("image"))
            }
            "audio" -> AttachAudio().apply { id = o.getInt("id"); ownerId = o.getInt("owner_id") }
            "wall" -> AttachWall().apply { id = o.getInt("id"); ownerId = o.getInt("owner_id"); text = o.optString("text") }
            "link" -> AttachLink(o.getString("url"))
            "poll" -> AttachPoll(Poll(o.getInt("id"), o.getInt("owner_id"), o.optString("question")).apply {
                // A missing answers or answer_ids array becomes an empty list instead of failing.
                val a = o.optJSONArray("answers") ?: JSONArray()
                answers = (0 until a.length()).map { Poll.Answer(a.getJSONObject(it).getInt("id"), a.getJSONObject(it).optString("text")) }
                val voted = o.optJSONArray("answer_ids") ?: JSONArray()
                votedAnswerIds = (0 until voted.length()).map { voted.getInt(it) }
            }).apply { id = o.getInt("id"); ownerId = o.getInt("owner_id") }
            else -> AttachUnsupported(type)
        }
    }

    /** The API's sizes of an image ([{"url", "width", "height"}]). */
    private fun images(ja: JSONArray?) = ImageList((0 until (ja?.length() ?: 0)).map {
        // The !! holds because the range is empty when ja is null, so this lambda never runs then.
        // url is required; width and height default to 0.
        val o = ja!!.getJSONObject(it)
        Image(o.optInt("width"), o.optInt("height"), o.getString("url"))
    })
}
