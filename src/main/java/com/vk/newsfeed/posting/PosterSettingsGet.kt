package com.vk.newsfeed.posting

import com.vk.api.base.ApiRequest
import com.vk.newsfeed.posting.dto.PosterSettings
import org.json.JSONObject

/**
 * execute.getPosterSettings: the poster backgrounds by category, and the poster text's limits.
 */
class PosterSettingsGet : ApiRequest<PosterSettings>("execute.getPosterSettings") {
    override fun parse(r: JSONObject): PosterSettings = PosterSettings.fromJson(r.getJSONObject("response"))
}
