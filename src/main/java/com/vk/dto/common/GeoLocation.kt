/*
 * Carries a place's id, title, optional address and coordinates through Serializer streams. The
 * creator reads the five fields in exactly the order serializeTo writes them, so both must change
 * together. The JSON reader below the class puts 0.0 for a missing latitude or longitude.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A place: its id, title, address and point.
 */
class GeoLocation(
    val id: Int,
    val title: String,
    val address: String?,
    val latitude: Double,
    val longitude: Double
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeString(address)
        s.writeDouble(latitude)
        s.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<GeoLocation>() {
            // title is never written as null, which is why its read can use !!.
            override fun createFromSerializer(s: Serializer) =
                GeoLocation(s.readInt(), s.readString()!!, s.readString(), s.readDouble(), s.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<GeoLocation>(size)
        }
    }
}

/** Reads a place object of places.search: id, title, address, latitude, longitude. */
fun GeoLocation.Companion.fromJson(json: JSONObject) = GeoLocation(json.optInt("id"), json.optString("title"),
    json.optString("address", null), json.optDouble("latitude", 0.0), json.optDouble("longitude", 0.0))
