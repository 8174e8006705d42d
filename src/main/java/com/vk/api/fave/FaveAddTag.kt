package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveTag
import org.json.JSONObject

/** Creates a bookmark tag; the server answers the new tag. */
class FaveAddTag(name: String) : ApiRequest<FaveTag>("fave.addTag") {

    init {
        param("name", name)
    }

    override fun parse(r: JSONObject) = FaveTag.parse(r.getJSONObject("response"))
}
