/*
 * Turns a story upload reply into StoryUploadModels by reading owner_id, id and access_key from
 * response.story, and parse delegates to parseStory.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.models.attaches.a.StoryUploadModels
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the uploaded story from an API response.
 * */
internal object StoriesUploadParser : VKApiResponseParser<StoryUploadModels> {

    /**
     * Declares VKApiException for Java callers; any JSONException, including a missing key,
     * surfaces as VKApiIllegalResponseException.
     */
    @Throws(VKApiException::class)
    fun parseStory(response: String): StoryUploadModels {
        try {
            val resp = JSONObject(response)
                    .getJSONObject("response")
                    .getJSONObject("story")
            val ownerId = resp.getInt("owner_id")
            val id = resp.getInt("id")
            // getString requires access_key, so a reply without it fails the whole parse.
            val accessKey = resp.getString("access_key")
            return StoryUploadModels(ownerId, id, accessKey)
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
    }

    override fun parse(response: String): StoryUploadModels {
        return parseStory(response)
    }
}
