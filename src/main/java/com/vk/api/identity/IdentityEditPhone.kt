/*
 * Updates the number and label of an identity phone. It returns an IdentityPhone with the phone
 * string the server sends back, keeping phoneId and the given label.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel
import com.vk.dto.identity.IdentityPhone

import org.json.JSONObject

class IdentityEditPhone(
    private val phoneId: Int,
    private val label: IdentityLabel,
    private val phoneNumber: String
) : ApiRequest<IdentityPhone>("identity.editPhone") {

    init {
        param("id", phoneId)
        param("phone_number", phoneNumber)
        // Custom labels are sent by name, others by id.
        if (label.isCustom()) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(obj: JSONObject): IdentityPhone {
        val phone = obj.getJSONObject("response").getString("phone")
        return IdentityPhone(label, phone, phoneId)
    }

}
