/*
 * Updates an existing identity address and returns an IdentityAddress built from the values sent
 * plus the server's formatted full_address.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityAddress
import com.vk.dto.identity.IdentityLabel

import org.json.JSONObject

class IdentityEditAddress(
    private val addressId: Int,
    private val label: IdentityLabel,
    private val specifiedAddress: String,
    private val countryId: Int,
    private val cityId: Int,
    private val postalCode: String
) : ApiRequest<IdentityAddress>("identity.editAddress") {

    init {
        param("id", addressId)
        param("specified_address", specifiedAddress)
        param("country_id", countryId)
        param("city_id", cityId)
        param("postal_code", postalCode)
        // Custom labels are sent by name, others by id.
        if (label.isCustom()) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(obj: JSONObject): IdentityAddress {
        val response = obj.getJSONObject("response")
        val fullAddress = response.getString("full_address")
        // Unlike adding, no id is read from the reply; the addressId passed in is reused, so the
        // result keeps the identity of the edited address.
        return IdentityAddress(label, fullAddress, postalCode, specifiedAddress, addressId, cityId, countryId)
    }
}
