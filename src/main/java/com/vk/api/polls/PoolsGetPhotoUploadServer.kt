/*
 * Requests a poll photo upload URL for an owner and returns an empty string when upload_url is
 * absent.
 */
package com.vk.api.polls

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class PoolsGetPhotoUploadServer(ownerId: Int) : ApiRequest<String>("polls.getPhotoUploadServer") {

    init {
        param("owner_id", ownerId)
    }

    override fun parse(r: JSONObject): String = r.getJSONObject("response").optString("upload_url")

}
