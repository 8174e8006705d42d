package com.vk.api.fave

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Renames a bookmark tag; true when the server answers 1. */
class FaveEditTag(id: Int, name: String) : ApiRequest<Boolean>("fave.editTag") {

    init {
        param("id", id)
        param("name", name)
    }

    override fun parse(r: JSONObject) = r.getInt("response") == 1
}
