package com.vk.api.docs

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * The address to post a document to: for the wall (docs.getWallUploadServer) or the owner's
 * documents (docs.getUploadServer); a community owner (below zero) is sent as group_id.
 */
class DocsGetUploadServer(ownerId: Int, wall: Boolean) :
    ApiRequest<String>(if (wall) "docs.getWallUploadServer" else "docs.getUploadServer") {

    init {
        if (ownerId < 0) {
            param("group_id", -ownerId)
        }
    }

    override fun parse(r: JSONObject): String = r.getJSONObject("response").getString("upload_url")
}
