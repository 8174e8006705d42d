/*
 * Deletes an identity e-mail by its id.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest

import org.json.JSONObject

class IdentityDeleteEmail(id: Int) : ApiRequest<Boolean>("identity.deleteEmail") {

    init {
        param("id", id)
    }

    override fun parse(obj: JSONObject): Boolean {
        // optInt gives false when the response is missing, instead of throwing.
        return obj.optInt("response", 0) == 1
    }
}
