package com.vk.newsfeed.posting.dto

import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.dto.common.Attachment
import com.vk.dto.photo.Photo
import com.vk.newsfeed.c.PostingDraftJsonItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * An unsent post kept on the device: its text, its poster background (0: none) and its photos.
 * id is the draft's row in the drafts store (-1 until stored).
 */
class PostingDraft(var id: Long, val text: String, val posterBackgroundId: Int, val attachments: List<Attachment>) : PostingDraftJsonItem {

    override fun toJson(): JSONObject {
        val photos = JSONArray()
        for (a in attachments) {
            if (a is PhotoAttachment) photos.put(JSONObject().put("id", a.photo.id).put("owner_id", a.photo.ownerId))
        }
        return JSONObject().put("text", text).put("poster_bkg_id", posterBackgroundId).put("photos", photos)
    }

    companion object {
        fun fromJson(id: Long, jo: JSONObject): PostingDraft {
            val photos = jo.optJSONArray("photos") ?: JSONArray()
            val attachments = (0 until photos.length()).map { PhotoAttachment(Photo(photos.getJSONObject(it))) }
            return PostingDraft(id, jo.optString("text"), jo.optInt("poster_bkg_id"), attachments)
        }
    }
}
