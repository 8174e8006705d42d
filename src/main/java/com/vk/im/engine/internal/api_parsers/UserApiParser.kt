/*
 * Maps an API user object to a User. Names default to empty text, deactivated is true whenever the
 * key is present, and blocked is true only when blacklisted_by_me is 1.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.users.User
import org.json.JSONObject

/**
 * Reads a user object of the API.
 */
object UserApiParser {
    fun parse(json: JSONObject): User = User(
            id = json.getInt("id"),
            firstName = json.optString("first_name"),
            lastName = json.optString("last_name"),
            deactivated = json.has("deactivated"),
            blocked = json.optInt("blacklisted_by_me") == 1)
}
