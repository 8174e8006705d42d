package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** A music artist: the id the catalogue knows it by, its name and photo. */
class Artist(val id: String, val name: String, val photo: String? = null) : Serializer.StreamParcelableAdapter() {

    /** Reads an artist object: id, name, photo (its address). */
    constructor(json: JSONObject) : this(json.optString("id"), json.optString("name"), json.optString("photo", null))

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(name)
        s.writeString(photo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Artist>() {
            override fun createFromSerializer(s: Serializer) = Artist(s.readString()!!, s.readString()!!, s.readString())

            override fun newArray(size: Int) = arrayOfNulls<Artist>(size)
        }
    }
}
