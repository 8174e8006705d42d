/*
 * Deletes one of the user's contact phones by its id.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest

import org.json.JSONObject

class IdentityDeletePhone(id: Int) : ApiRequest<Boolean>("identity.deletePhone") {

    init {
        param("id", id)
    }

    override fun parse(obj: JSONObject): Boolean {
        // True only for a response of exactly 1; a missing one counts as 0, hence false.
        return obj.optInt("response", 0) == 1
    }
}
