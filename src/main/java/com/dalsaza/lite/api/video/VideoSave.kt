package com.dalsaza.lite.api.video

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Creates the user's video with its name and description (video.save); the answer holds the
 * address to post its file to (upload_url) and the video's owner_id and video_id.
 */
class VideoSave(name: String, description: String) : ApiRequest<JSONObject>("video.save") {

    init {
        param("name", name)
        param("description", description)
    }

    override fun parse(r: JSONObject): JSONObject = r.getJSONObject("response")
}
