/*
 * Fetches one narrative by id with narratives.getById and pairs it with its owner, taken from the
 * extended profiles and groups lists. The public constructor joins the ids into the single string
 * that the private constructor sends.
 */
package com.dalsaza.lite.api.narratives

import com.vk.dto.narratives.Narrative

import org.json.JSONArray
import org.json.JSONObject

class NarrativeGetById : com.vk.api.base.ApiRequest<com.vk.dto.narratives.Narrative> {

    /**
     * For example, ownerId -5 and narrativeId 12 give "-5_12", with the owner first even though
     * the parameter order is reversed.
     */
    constructor(narrativeId: kotlin.Int, ownerId: kotlin.Int) : this("$ownerId" + '_' + "$narrativeId")

    private constructor(narratives: kotlin.String) : super("narratives.getById") {
        param("narratives", narratives)
        param("extended", 1)
    }

    // Looks the owner up among the returned profiles, then among the groups by negated id
    private fun parseOwner(json: JSONObject, ownerId: kotlin.Int): com.vk.dto.newsfeed.Owner? {
        val profiles: JSONArray? = json.optJSONArray("profiles")
        if (profiles != null) {
            var i = 0
            val profilesCount = profiles.length()
            while (i < profilesCount) {
                val profile: JSONObject = profiles.getJSONObject(i)
                // A profile matches only on an exact id. The first match wins, and groups are not
                // searched after a profile hit.
                if (profile.getInt("id") == ownerId) {
                    return com.vk.dto.newsfeed.Owner.fromProfile(profile)
                }
                i += 1
            }
        }
        val groups: JSONArray? = json.optJSONArray("groups")
        if (groups != null) {
            var i = 0
            val groupsCount = groups.length()
            while (i < groupsCount) {
                val group: JSONObject = groups.getJSONObject(i)
                // Groups are compared against the negated owner id, so owner -5 matches the group
                // whose id is 5.
                if (group.getInt("id") == -ownerId) {
                    return com.vk.dto.newsfeed.Owner.fromGroup(group)
                }
                i += 1
            }
        }
        // The result is also null when both arrays are absent, and then the narrative is parsed
        // without an owner.
        return null
    }

    override fun parse(json: JSONObject): Narrative {
        val response: JSONObject = json.getJSONObject("response")
        // Only the first item is used, and an empty items array makes getJSONObject throw.
        val narrativeJson: JSONObject = response.getJSONArray("items").getJSONObject(0)
        // The owner id is read from the narrative itself rather than from the constructor
        // arguments.
        return com.vk.dto.narratives.Narrative.parse(narrativeJson, parseOwner(response, narrativeJson.getInt("owner_id")))
    }

}
