/*
 * Adds a labelled phone number to the user's contact details and builds the phone entry from the
 * server's answer, keeping the label object it was given.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel
import com.vk.dto.identity.IdentityPhone

import org.json.JSONObject

class IdentityAddPhone(private val label: IdentityLabel, private val phoneNumber: String) : ApiRequest<IdentityPhone>("identity.addPhone") {

    init {
        param("phone_number", phoneNumber)
        // A custom label is sent by its name and a predefined one by its id, so each request sends
        // only one of the two.
        if (label.isCustom()) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(obj: JSONObject): IdentityPhone {
        val response = obj.getJSONObject("response")
        return IdentityPhone(label, response.getString("phone"), response.getInt("id"))
    }
}
