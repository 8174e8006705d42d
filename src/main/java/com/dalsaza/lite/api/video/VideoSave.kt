package com.dalsaza.lite.api.video

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Saves the video at a link to the user's videos. */
class VideoSave(link: String) : ApiRequest<VideoSaveResult>("video.save") {

    init {
        param("link", link)
    }

    override fun parse(r: JSONObject): VideoSaveResult {
        val response = r.getJSONObject("response")
        return VideoSaveResult(response.getInt("video_id"), response.optString("access_key", null))
    }
}
