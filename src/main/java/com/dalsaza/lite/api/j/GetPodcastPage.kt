/*
 * Requests one podcast episode page through execute.getPodcastPage and hands the response object
 * to the PodcastPage constructor for parsing.
 */
package com.dalsaza.lite.api.j

import org.json.JSONObject

class GetPodcastPage(ownerId: kotlin.Int, episodeId: kotlin.Int, count: kotlin.Int) :
    com.vk.api.base.ApiRequest<com.vk.dto.podcast.PodcastPage>("execute.getPodcastPage") {

    init {
        param("owner_id", ownerId)
        param("episode_id", episodeId)
        // The offset is fixed at 0, so only the first count items are ever requested.
        param("offset", 0)
        param("count", count)
    }

    override fun parse(json: org.json.JSONObject): com.vk.dto.podcast.PodcastPage {
        val response: JSONObject = json.getJSONObject("response")
        return com.vk.dto.podcast.PodcastPage(response)
    }
}
