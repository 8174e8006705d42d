/*
 * Removes a product from favourites by its id and owner id, and returns true when the response
 * equals 1.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest

import org.json.JSONObject

class FaveRemoveGood(id: Int, ownerId: Int) : ApiRequest<Boolean>("fave.removeProduct") {

    init {
        param("id", id)
        param("owner_id", ownerId)
    }

    override fun parse(obj: JSONObject): Boolean {
        return obj.getInt("response") == 1
    }
}
