/*
 * Turns one JSON entry into a FavePage: "type" picks the nested "group" or "user" object, which
 * supplies the title, Owner and profile state, while the top level supplies the description,
 * update date, favorite flag and tags.
 */
package com.vk.fave.entities

import com.vk.dto.newsfeed.Owner
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.utils.L
import org.json.JSONObject

object FavePageParser {
    fun parse(json: JSONObject): FavePage {
        val type = json.getString("type")
        val updateDate = json.optLong("updated_date")
        val description = json.optString("description")

        // Types other than group and user are logged here, then rejected below with
        // IllegalArgumentException.
        val title: String = when (type) {
            "group" -> json.getJSONObject(type).optString("name")
            "user" -> json.getJSONObject(type).optString("first_name")
            else -> {
                L.e("Incorrect profile type $type")
                ""
            }
        }

        val typeJson = when (type) {
            "group" -> json.getJSONObject("group")
            "user" -> json.getJSONObject("user")
            else -> throw IllegalArgumentException("Can't parse $type")
        }

        val profile = if (type == "group") {
            Owner.fromGroup(typeJson)
        } else {
            Owner.fromProfile(typeJson)
        }
        val profileState = UserProfile.parseProfileState(typeJson)

        // A missing flag counts as favorite.
        val isFavorite = json.optBoolean("is_favorite", true)
        val tagsJson = json.optJSONArray("tags")
        // Entries that are not objects are dropped, and a missing array yields an empty list.
        val tags = tagsJson?.let{
            MutableList(tagsJson.length()) { i ->
                tagsJson.optJSONObject(i)
            }.filterNotNull().map { FaveTag.FaveTagParser.parse(it) }
        } ?: emptyList()

        return FavePage(
                type,
                description,
                updateDate,
                profile,
                title,
                profileState,
                isFavorite,
                tags
        )
    }
}
