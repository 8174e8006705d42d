/*
 * Creates an identity address on the server and returns an IdentityAddress. It joins the fields
 * sent with the server's full_address and the new id.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityAddress
import com.vk.dto.identity.IdentityLabel

import org.json.JSONObject

class IdentityAddAddress(
    private val label: IdentityLabel,
    private val specifiedAddress: String,
    private val countryId: Int,
    private val cityId: Int,
    private val postalCode: String
) : ApiRequest<IdentityAddress>("identity.addAddress") {

    init {
        param("specified_address", specifiedAddress)
        param("country_id", countryId)
        param("city_id", cityId)
        param("postal_code", postalCode)

        // A custom label is sent by its name and any other label by its id, never both.
        if (label.isCustom()) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(obj: JSONObject): IdentityAddress {
        val response = obj.getJSONObject("response")
        val fullAddress = response.getString("full_address")
        val id = response.getInt("id")
        // Label, postal code and the other fields come from the request's own values, not from the
        // reply.
        return IdentityAddress(label, fullAddress, postalCode, specifiedAddress, id, cityId, countryId)
    }
}
