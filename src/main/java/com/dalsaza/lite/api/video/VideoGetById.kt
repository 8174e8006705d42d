/*
 * Asks video.get for a single video and fills in its owner's name and photo from the extended
 * answer's profiles or groups.
 */
package com.dalsaza.lite.api.video

import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import org.json.JSONObject

/**
 * One video by owner, id and (for a private one) access key, with its owner's name and photo.
 */
class VideoGetById(ownerId: Int, videoId: Int, accessKey: String?) : ApiRequest<VideoFile>("video.get") {

    init {
        // Owner -5, video 7 and key "k" give "-5_7_k"; a null or empty key gives "-5_7".
        param("videos", if (accessKey.isNullOrEmpty()) "${ownerId}_$videoId" else "${ownerId}_${videoId}_$accessKey")
        param("extended", 1)
    }

    override fun parse(r: JSONObject): VideoFile {
        val response = r.getJSONObject("response")
        // Only the first item is read; an empty items array throws.
        val video = VideoFile(response.getJSONArray("items").getJSONObject(0))
        // A positive owner is looked up in profiles; any other id, zero included, is looked up in
        // groups by its absolute value, so owner -5 matches the group with id 5.
        val owners = response.optJSONArray(if (video.ownerId > 0) "profiles" else "groups")
        for (i in 0 until (owners?.length() ?: 0)) {
            val owner = owners!!.getJSONObject(i)
            if (owner.optInt("id") == Math.abs(video.ownerId)) {
                video.ownerName = if (video.ownerId > 0) "${owner.optString("first_name")} ${owner.optString("last_name")}" else owner.optString("name")
                video.ownerPhoto = owner.optString("photo_100")
            }
        }
        return video
    }

    companion object {
        fun create(ownerId: Int, videoId: Int, accessKey: String?) = VideoGetById(ownerId, videoId, accessKey)
    }
}
