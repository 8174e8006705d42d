/*
 * Holds a poster category: an id, a name and its backgrounds. The category is built either from
 * JSON through fromJson or from a serializer stream through CREATOR. serializeTo writes id, name,
 * then backgrounds, and CREATOR reads them back in that same order. Two categories count as equal
 * when their ids match.
 */
package com.vk.newsfeed.posting.dto

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class PosterConfigCategory(val id: String, val name: String, val backgrounds: List<PosterBackground>) : Serializer.StreamParcelableAdapter() {
    companion object PosterConfigCategoryCompanion {
        @JvmField
        val CREATOR = object : Serializer.Creator<PosterConfigCategory>() {
            // A null string is read as "" and a null list as an empty list, so no field is ever
            // null.
            override fun createFromSerializer(s: Serializer) = PosterConfigCategory(
                    s.readString() ?: "",
                    s.readString() ?: "",
                    s.readArrayList(PosterConfigCategory::class.java.classLoader) ?: emptyList())

            override fun newArray(i: Int): Array<PosterConfigCategory?> = arrayOfNulls(i)
        }

        /** Reads {id, name, backgrounds}; backgrounds without an id are dropped. Null without an id. */
        fun fromJson(jo: JSONObject, basePath: String): PosterConfigCategory? {
            val id = jo.optString("id")
            // optString gives "" for a missing key, so an absent id also returns null.
            if (id.isEmpty()) return null
            val list = jo.optJSONArray("backgrounds")
            // If "backgrounds" is missing, the range is 0 until 0, so list!! is never reached and
            // the list is empty.
            val backgrounds = (0 until (list?.length() ?: 0)).mapNotNull { PosterBackground.fromJson(list!!.getJSONObject(it), basePath) }
            return PosterConfigCategory(id, jo.optString("name"), backgrounds)
        }
    }

    /**
     * Only the id is compared; name and backgrounds are ignored, which keeps this consistent with
     * hashCode.
     */
    override fun equals(other: Any?) = if (other is PosterConfigCategory) id == other.id else super.equals(other)
    override fun hashCode() = id.hashCode()

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(id)
        serializer.writeString(name)
        serializer.writeList(backgrounds)
    }
}
