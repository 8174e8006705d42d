package com.vk.dto.articles

import org.json.JSONObject

/**
 * The author of articles (a user, or a community with a negative id) and whether the current
 * user follows them; a closed community takes a request first.
 */
class ArticleAuthor(
    val id: Int,
    val name: String,
    val isClosed: Boolean,
    var isSubscribed: Boolean,
    var canSubscribe: Boolean
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = ArticleAuthor(json.optInt("id"), json.optString("name"),
            json.optInt("is_closed") != 0, json.optInt("is_subscribed") != 0, json.optInt("can_subscribe") != 0)
    }
}
