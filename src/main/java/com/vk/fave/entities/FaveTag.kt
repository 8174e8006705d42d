/*
 * Holds a tag's id and name, which parse builds from JSON or CREATOR restores from a Serializer
 * stream; equality and hash use both fields.
 */
package com.vk.fave.entities

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class FaveTag(val tagId: Int, val name: String) : Serializer.StreamParcelableAdapter() {

    companion object FaveTagParser {
        @JvmField val CREATOR = object : Serializer.Creator<FaveTag>() {
            override fun createFromSerializer(s: Serializer) = FaveTag(s)

            override fun newArray(len: Int): Array<FaveTag?> = arrayOfNulls(len)
        }

        /**
         * getInt and getString throw JSONException when id or name is missing.
         */
        fun parse(json: JSONObject): FaveTag {
            return FaveTag(
                    json.getInt("id"),
                    json.getString("name"))
        }
    }

    /**
     * Reads in the same order as serializeTo: id, then name. A null name becomes an empty
     * string.
     */
    constructor(s: Serializer) :
            this(s.readInt(), s.readString() ?: "")

    /**
     * The field order must match the Serializer constructor, or reading back would misalign.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(tagId)
        s.writeString(name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FaveTag

        if (tagId != other.tagId) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tagId
        result = 31 * result + name.hashCode()
        return result
    }
}
