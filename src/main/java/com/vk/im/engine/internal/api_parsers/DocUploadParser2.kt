/*
 * Pulls the upload URL out of a raw API response string for the SDK's request pipeline.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import org.json.JSONException
import org.json.JSONObject

object DocUploadParser2 : VKApiResponseParser<String> {
    @Throws(VKApiException::class)
    override fun parse(response: String): String {
        return try {
            JSONObject(response).getJSONObject("response").getString("upload_url")
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
    }
}
