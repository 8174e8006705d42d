package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveType
import org.json.JSONObject

/**
 * Adds an item to bookmarks or removes it (fave.addPost, fave.removeArticle...); true when the
 * server answers 1. ref names the screen it was done from.
 */
class FaveToggle(type: FaveType, ownerId: Int, id: Int, add: Boolean, ref: String) :
        ApiRequest<Boolean>((if (add) "fave.add" else "fave.remove") + type.serverName.capitalize()) {

    init {
        param("owner_id", ownerId)
        param("id", id)
        param("ref", ref)
    }

    override fun parse(r: JSONObject) = r.getInt("response") == 1
}
