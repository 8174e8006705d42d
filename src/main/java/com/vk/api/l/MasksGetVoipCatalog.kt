/*
 * Requests the VoIP mask catalog and parses the items array into Mask objects. Profiles and groups
 * in the same response are first indexed by id. Each mask can then be paired with the profile or
 * group that owns it.
 */
package com.vk.api.l

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.masks.Mask
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import org.json.JSONObject

class MasksGetVoipCatalog : ApiRequest<ArrayList<com.vk.dto.masks.Mask>>("masks.getVoipCatalog") {

    init {
        param("extended", 1)
    }

    override fun parse(r: JSONObject): ArrayList<Mask> {
        val json = r.getJSONObject("response")

        var profiles: SparseArray<UserProfile>? = null
        var groups: SparseArray<Group>? = null
        var masks: ArrayList<Mask>? = null


        json.optJSONArray("profiles")?.let {
            profiles = SparseArray()
            for (i in 0 until it.length()) {
                // Entries that are not JSON objects are skipped; a repeated uid overwrites the
                // earlier profile.
                it.optJSONObject(i)?.let { UserProfile(it) }?.let { profiles!!.put(it.uid, it) }
            }
        }

        json.optJSONArray("groups")?.let {
            groups = SparseArray()
            for (i in 0 until it.length()) {
                it.optJSONObject(i)?.let { Group(it) }?.let { groups!!.put(it.id, it) }
            }
        }

        json.optJSONArray("items")?.let {
            masks = ArrayList(it.length())

            for (i in 0 until it.length()) {
                it.optJSONObject(i)?.let { json ->
                    val ownerId = json.optInt("owner_id")
                    // A missing owner_id reads as 0. For owner_id -7, the profile lookup uses -7
                    // and the group lookup uses 7, so a group owner is found through the negated
                    // id.
                    masks!!.add(Mask.Companion.fromJson(json, profiles?.get(ownerId), groups?.get(-ownerId)))
                }
            }
        }

        // With no items array masks stays null, and the !! throws NullPointerException.
        return masks!!
    }

}
