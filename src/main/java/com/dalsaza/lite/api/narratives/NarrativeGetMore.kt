/*
 * Requests recommended narratives that follow a given one through narratives.getRecommendations,
 * with offset and count for paging. parseOwners first builds a map of every profile and group
 * owner keyed by id. parse then builds the VKList and looks up each narrative's owner_id in that
 * map to attach its owner.
 */
package com.dalsaza.lite.api.narratives

import com.vk.dto.newsfeed.Owner

import org.json.JSONArray
import org.json.JSONObject

class NarrativeGetMore constructor(ownerId: kotlin.Int, narrativeId: kotlin.Int, offset: kotlin.Int, count: kotlin.Int) :
    com.vk.api.base.ApiRequest<com.dalsaza.lite.data.VKList<com.vk.dto.narratives.Narrative>>("narratives.getRecommendations") {

    init {
        param("owner_id", ownerId)
        param("narrative_id", narrativeId)
        param("offset", offset)
        param("count", count)
        param("extended", 1)
    }


    /**
     * Profiles and groups share one SparseArray keyed by Owner.id. Groups are put after profiles,
     * so when the ids are equal the group replaces the profile. The lookup in parse works only if
     * Owner.id uses the same numbering as a narrative's owner_id.
     */
    private fun parseOwners(json: JSONObject): android.util.SparseArray<Owner> {
        val owners = android.util.SparseArray<com.vk.dto.newsfeed.Owner>()
        val profiles: JSONArray? = json.optJSONArray("profiles")
        if (profiles != null && profiles != null) {
            var i = 0
            val profilesCount = profiles.length()
            while (i < profilesCount) {
                // optJSONObject yields null for entries that are not objects, and these are
                // skipped instead of causing a throw.
                val profile: JSONObject? = profiles.optJSONObject(i)
                if (profile != null) {
                    val owner: com.vk.dto.newsfeed.Owner = com.vk.dto.newsfeed.Owner.fromProfile(profile)
                    owners.put(owner.id, owner)
                }
                i += 1
            }
        }
        val groups: JSONArray? = json.optJSONArray("groups")
        if (groups != null && groups != null) {
            var i = 0
            val groupsCount = groups.length()
            while (i < groupsCount) {
                val group: JSONObject? = groups.optJSONObject(i)
                if (group != null) {
                    val owner: com.vk.dto.newsfeed.Owner = com.vk.dto.newsfeed.Owner.fromGroup(group)
                    owners.put(owner.id, owner)
                }
                i += 1
            }
        }
        return owners
    }

    override fun parse(json: JSONObject): com.dalsaza.lite.data.VKList<com.vk.dto.narratives.Narrative> {
        val response: JSONObject = json.getJSONObject("response")
        // Owners are parsed before the list so that the item lambda can reuse the single map for
        // every narrative.
        val owners: android.util.SparseArray<com.vk.dto.newsfeed.Owner> = parseOwners(response)
        return com.dalsaza.lite.data.VKList<com.vk.dto.narratives.Narrative>(response) {
            val narrativeJson: JSONObject = it
            // SparseArray.get returns null for an unknown owner_id, and such a narrative is parsed
            // with a null owner.
            com.vk.dto.narratives.Narrative.parse(narrativeJson, owners.get(narrativeJson.getInt("owner_id")))
        }
    }
}
