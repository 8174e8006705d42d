package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.groups.Group
import org.json.JSONObject

/**
 * Reads a group object of the API.
 */
object GroupApiParser {
    fun parse(json: JSONObject): Group = Group(json.getInt("id"), json.optString("name"), json.optInt("is_closed") != 0)
}
