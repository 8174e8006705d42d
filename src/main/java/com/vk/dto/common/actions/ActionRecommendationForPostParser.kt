/*
 * Maps a JSON object to an ActionRecommendationForPost from feed_id, the post owner and post ids,
 * referer and the custom news title and tooltip, with absent numeric fields read as 0.
 */
package com.vk.dto.common.actions

import org.json.JSONObject

object ActionRecommendationForPostParser {
    fun parse(json:JSONObject): ActionRecommendationForPost? =
            json.optString("feed_id")?.let {
                ActionRecommendationForPost(feedId = it,
                        postOwnerId = json.optInt("post_owner_id"),
                        postId = json.optInt("post_id"),
                        referer = json.optString("referer"),
                        newsCustomTitle = json.optString("news_custom_title"),
                        newsCustomTooltip = json.optString("news_custom_tooltip")
                )
            }
}
