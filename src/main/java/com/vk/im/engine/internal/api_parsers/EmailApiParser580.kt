/*
 * Builds an Email from one API JSON object that holds an id and an address.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.models.emails.Email
import org.json.JSONException
import org.json.JSONObject

object EmailApiParser580 {

    @Throws(VKApiException::class)
    fun parse(jsonObject: JSONObject): Email {
        return try {
            val id = jsonObject.getInt("id")
            val address = jsonObject.getString("address")
            Email(id, address)
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
    }
}
