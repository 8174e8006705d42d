package com.dalsaza.lite.api.video

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * video.save: saves the video at a link to the user's videos, or creates the user's video with its
 * name and description, whose file then goes to the answer's upload_url.
 */
class VideoSave : ApiRequest<VideoSaveResult> {

    constructor(link: String) : super("video.save") {
        param("link", link)
    }

    constructor(name: String, description: String) : super("video.save") {
        param("name", name)
        param("description", description)
    }

    override fun parse(r: JSONObject): VideoSaveResult {
        val response = r.getJSONObject("response")
        return VideoSaveResult(response.getInt("video_id"), response.optString("access_key", null),
                response.optInt("owner_id"), response.optString("upload_url", null))
    }
}
