package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel

import org.json.JSONObject

/**
 * Adds an email to the user's contact details; the answer is the new email's id.
 */
class IdentityAddEmail(label: IdentityLabel, email: String) : ApiRequest<Int>("identity.addEmail") {

    init {
        param("email", email)
        if (label.isCustom()) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(obj: JSONObject): Int = obj.getJSONObject("response").getInt("id")
}
