/*
 * Requests one user's page data through an execute method and turns the first item of the answer
 * array into an extended profile.
 */
package com.vk.api.users

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * A user's page data: name, photo, status and counters.
 */
class GetProfile(uid: Int) : ApiRequest<ExtendedUserProfile>("execute.getProfile") {

    init {
        param("user_ids", uid)
        param("fields", "photo_200,status,counters")
    }

    override fun parse(r: JSONObject): ExtendedUserProfile {
        // Only the first element is read, and an empty array throws.
        val json = r.getJSONArray("response").getJSONObject(0)
        val profile = ExtendedUserProfile()
        profile.user = UserProfile(json)
        // trim drops the space when a name part is missing: first "Ann" with no last name gives
        // "Ann".
        profile.name = "${json.optString("first_name")} ${json.optString("last_name")}".trim()
        // The null default leaves photo null, not empty, when photo_200 is absent.
        profile.photo = json.optString("photo_200", null)
        profile.status = json.optString("status")
        profile.putCounters(json.optJSONObject("counters"))
        return profile
    }
}
