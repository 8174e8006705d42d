package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel

import org.json.JSONObject

/**
 * Changes an email of the user's contact details; the answer is its id.
 */
class IdentityEditEmail(id: Int, label: IdentityLabel, email: String) : ApiRequest<Int>("identity.editEmail") {

    init {
        param("id", id)
        param("email", email)
        if (label.isCustom()) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(obj: JSONObject): Int = obj.getJSONObject("response").getInt("id")
}
