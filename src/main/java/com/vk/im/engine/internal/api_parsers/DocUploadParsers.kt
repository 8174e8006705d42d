package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.VKApiResponseParser
import org.json.JSONObject

/** The upload address from docs.getUploadServer. */
internal object DocUploadServerParser : VKApiResponseParser<String> {
    override fun parse(response: String): String = JSONObject(response).getJSONObject("response").getString("upload_url")
}

/** The uploaded file's key from the upload server's answer, for docs.save. */
internal object DocUploadResultParser : VKApiResponseParser<String> {
    override fun parse(response: String): String = JSONObject(response).getString("file")
}
