package com.vk.dto.music

import com.dalsaza.lite.data.JsonParser
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * An audio track or a podcast episode: ids, title, artist, duration in seconds and address.
 */
class MusicTrack(
    @JvmField var id: Int,
    @JvmField var ownerId: Int,
    @JvmField var title: String,
    @JvmField var artist: String,
    @JvmField var duration: Int,
    @JvmField var url: String?
) : Serializer.StreamParcelableAdapter() {

    /** An empty track, for a saved row to be read into. */
    constructor() : this(0, 0, "", "", 0, null)

    /** Reads an audio object: id, owner_id, title, artist, duration, url. */
    constructor(json: JSONObject) : this(json.optInt("id"), json.optInt("owner_id"), json.optString("title"),
        json.optString("artist"), json.optInt("duration"), json.optString("url", null)) {
        explicit = json.optBoolean("is_explicit")
        restriction = json.optInt("content_restricted")
        episode = json.optJSONObject("podcast_info")?.let { Episode(it) }
        albumPartNumber = json.optInt("album_part_number", -1)
        cover = json.optJSONObject("album")?.optJSONObject("thumb")?.optString("photo_300", null)
    }

    /** Whether the track is marked as explicit. */
    @JvmField
    var explicit = false

    /** The podcast part of a podcast episode ("podcast_info"); null for other tracks. */
    @JvmField
    var episode: Episode? = null

    private var cover: String? = null

    /** The rest of a saved track's row (MusicDatabaseHelper). */
    @JvmField var lyricsId = 0
    @JvmField var lyricsText: String? = null
    @JvmField var genreId = 0
    @JvmField var subtitle: String? = null
    @JvmField var adParams: android.os.Bundle? = null
    @JvmField var accessKey: String? = null
    @JvmField var trackCode: String? = null
    @JvmField var date = 0L
    @JvmField var albumPartNumber = 0

    /** The part of the album the track is in; -1 when the album has no parts. */
    val partNumber get() = albumPartNumber
    private var restriction = 0

    fun getRestriction() = restriction

    /** Not to be played here (content_restricted set). */
    val isRestricted get() = restriction != 0

    fun setRestriction(restriction: Int) {
        this.restriction = restriction
    }

    /** "<owner>_<id>", the track's id in requests. */
    fun getFullId() = "${ownerId}_$id"

    /** The address of the cover, if the track has one. */
    fun thumb() = cover

    fun isPodcast() = episode != null

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeString(artist)
        s.writeInt(duration)
        s.writeString(url)
        s.writeInt(if (explicit) 1 else 0)
        s.writeInt(restriction)
        s.writeString(cover)
        s.writeInt(albumPartNumber)
        s.writeBoolean(episode != null)
        episode?.let { s.writeString(it.description()); s.writeBoolean(it.isFavorite) }
    }

    companion object {
        /** Reads audio objects of list answers. */
        @JvmField
        val PARSER = JsonParser<MusicTrack> { MusicTrack(it) }

        @JvmField
        val CREATOR = object : Serializer.Creator<MusicTrack>() {
            override fun createFromSerializer(s: Serializer) =
                MusicTrack(s.readInt(), s.readInt(), s.readString()!!, s.readString()!!, s.readInt(), s.readString()).apply {
                    explicit = s.readInt() != 0
                    restriction = s.readInt()
                    cover = s.readString()
                    albumPartNumber = s.readInt()
                    if (s.readBoolean()) episode = Episode(JSONObject().put("description", s.readString()).put("is_favorite", s.readBoolean()))
                }

            override fun newArray(size: Int) = arrayOfNulls<MusicTrack>(size)
        }
    }
}
