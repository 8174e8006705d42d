/*
 * Parses the response as JSON and returns true once an integer OK field has been read, ignoring
 * its value. Malformed JSON, or a missing or non-integer field, becomes
 * VKApiIllegalResponseException.
 */
package com.vk.im.engine.internal.api_commands.etc

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException

import org.json.JSONException
import org.json.JSONObject

internal class QueueReleaseParser : VKApiResponseParser<Boolean> {

    override fun parse(response: String): Boolean {
        try {
            val json = JSONObject(response)
            json.getInt("OK")
            return true
        } catch (ex: JSONException) {
            throw VKApiIllegalResponseException(ex)
        }

    }
}
