package com.vk.dto.music

import com.dalsaza.lite.data.JsonParser
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * An audio track or a podcast episode: ids, title, artist, duration in seconds and address.
 */
class MusicTrack(
    @JvmField val id: Int,
    @JvmField val ownerId: Int,
    @JvmField val title: String,
    @JvmField val artist: String,
    @JvmField val duration: Int,
    @JvmField val url: String?
) : Serializer.StreamParcelableAdapter() {

    /** Reads an audio object: id, owner_id, title, artist, duration, url. */
    constructor(json: JSONObject) : this(json.optInt("id"), json.optInt("owner_id"), json.optString("title"),
        json.optString("artist"), json.optInt("duration"), json.optString("url", null)) {
        explicit = json.optBoolean("is_explicit")
        episode = json.optJSONObject("podcast_info")?.let { Episode(it) }
        cover = json.optJSONObject("album")?.optJSONObject("thumb")?.optString("photo_300", null)
    }

    /** Whether the track is marked as explicit. */
    @JvmField
    var explicit = false

    /** The podcast part of a podcast episode ("podcast_info"); null for other tracks. */
    @JvmField
    var episode: Episode? = null

    private var cover: String? = null

    /** The address of the cover, if the track has one. */
    fun thumb() = cover

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeString(artist)
        s.writeInt(duration)
        s.writeString(url)
    }

    companion object {
        /** Reads audio objects of list answers. */
        @JvmField
        val PARSER = JsonParser<MusicTrack> { MusicTrack(it) }

        @JvmField
        val CREATOR = object : Serializer.Creator<MusicTrack>() {
            override fun createFromSerializer(s: Serializer) =
                MusicTrack(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readInt(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<MusicTrack>(size)
        }
    }
}
