package com.vk.dto.music

import org.json.JSONObject

/** A music artist: the catalogue's id and the name shown. */
class Artist(val id: String, val name: String) {

    /** Reads an artist object: id, name. */
    constructor(json: JSONObject) : this(json.optString("id"), json.optString("name"))
}
