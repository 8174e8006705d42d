/*
 * Fetches the identity labels for a given type and builds one IdentityLabel per element of the
 * response array, in order.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel

import org.json.JSONObject

class IdentityGetLabels(type: String) : ApiRequest<ArrayList<IdentityLabel>>("identity.getLabels") {

    init {
        param("type", type)
    }

    override fun parse(obj: JSONObject): ArrayList<IdentityLabel> {
        val jsonArray = obj.getJSONArray("response")
        val result = ArrayList<IdentityLabel>()
        // An empty array gives an empty list, and an element that is not an object makes
        // getJSONObject throw.
        for (i in 0 until jsonArray.length()) {
            val jsonIdentityLabel = jsonArray.getJSONObject(i)
            result.add(IdentityLabel(jsonIdentityLabel))
        }
        return result
    }
}
