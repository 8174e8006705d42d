package com.vk.dto.identity

import org.json.JSONObject

/**
 * The label of a contact detail ("home", "work"...): a server label has an id, a custom one has
 * only its name (id 0).
 */
class IdentityLabel(private val id: Int, private val name: String) {

    constructor(json: JSONObject) : this(json.optInt("id"), json.optString("name"))

    fun getId() = id

    fun getName() = name

    fun isCustom() = id == 0
}
