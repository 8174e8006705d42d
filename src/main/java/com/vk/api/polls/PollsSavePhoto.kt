package com.vk.api.polls

import com.vk.api.base.ApiRequest
import com.vk.dto.common.ImageSize
import com.vk.dto.polls.PhotoPoll
import org.json.JSONObject

/** Saves a photo posted to the polls' upload server (its answer's "photo" and "hash") as a poll background: the photo in its sizes. */
class PollsSavePhoto(photo: String, hash: String) : ApiRequest<PhotoPoll>("polls.savePhoto") {

    init {
        param("photo", photo)
        param("hash", hash)
    }

    override fun parse(r: JSONObject): PhotoPoll {
        val photo = r.getJSONObject("response")
        val images = photo.optJSONArray("images")
        return PhotoPoll(photo.optInt("id"), photo.optInt("owner_id"), (0 until (images?.length() ?: 0)).map { ImageSize(images!!.getJSONObject(it)) })
    }
}
