package com.vk.dto.music

import com.dalsaza.lite.data.JsonParser
import com.vk.core.serialize.Serializer
import org.json.JSONArray
import org.json.JSONObject

/**
 * A section of the music catalogue: a list of tracks, of playlists, or one playlist.
 */
class Section(val id: String, val title: String, @JvmField val type: Type, val playlists: ArrayList<Playlist>?, val audios: ArrayList<MusicTrack>?,
    val source: String? = null, @JvmField val artist: Artist? = null) :
    Serializer.StreamParcelableAdapter() {

    /** The kinds of sections; one the app does not know reads as UNKNOWN. */
    enum class Type(apiName: String? = null) {
        UNKNOWN, AUDIOS_LIST, AUDIOS_COMPACT_LIST, AUDIOS_WITH_MINI_PLAYER, CUSTOM_IMAGE_BIG, CUSTOM_IMAGE_SMALL, NOTIFICATION,
        SUGGESTIONS("suggestions_smart"), AUDIOS_COMPACT_LIST_OF_ALBUMS, ALBUMS("playlists"), SINGLE_PLAYLIST, ARTISTS("artist");

        /** The type's name in the API's answers. */
        val apiName = apiName ?: name.lowercase()
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeString(type.name)
        s.writeList(playlists)
        s.writeList(audios)
        s.writeString(source)
        s.writeString(artist?.id)
        s.writeString(artist?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Section>() {
            override fun createFromSerializer(s: Serializer) = Section(s.readString()!!, s.readString()!!, Type.valueOf(s.readString()!!),
                s.readArrayList(Playlist::class.java.classLoader), s.readArrayList(MusicTrack::class.java.classLoader), s.readString(),
                artist(s.readString(), s.readString()))

            override fun newArray(size: Int) = arrayOfNulls<Section>(size)
        }

        /** Reads a section object: id, title, type, source, its "playlists" or "audios" objects and an artist section's "artist". */
        @JvmField
        val PARSER = JsonParser<Section> { json ->
            val type = Type.values().find { it.apiName == json.optString("type") } ?: Type.UNKNOWN
            Section(json.optString("id"), json.optString("title"), type,
                list(json.optJSONArray("playlists")) { Playlist(it) }, list(json.optJSONArray("audios")) { MusicTrack(it) },
                json.optString("source").ifEmpty { null }, json.optJSONObject("artist")?.let { Artist(it) })
        }

        private fun artist(id: String?, name: String?) = if (id != null && name != null) Artist(id, name) else null

        private fun <T> list(array: JSONArray?, item: (JSONObject) -> T): ArrayList<T>? =
            array?.let { a -> ArrayList((0 until a.length()).mapNotNull { a.optJSONObject(it) }.map(item)) }
    }
}
