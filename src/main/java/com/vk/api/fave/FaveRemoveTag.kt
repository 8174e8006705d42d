package com.vk.api.fave

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Deletes a bookmark tag (the bookmarks keep the others); true when the server answers 1. */
class FaveRemoveTag(id: Int) : ApiRequest<Boolean>("fave.removeTag") {

    init {
        param("id", id)
    }

    override fun parse(r: JSONObject) = r.getInt("response") == 1
}
