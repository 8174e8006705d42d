/*
 * Holds a link's url, a view count and a favorite flag, and moves them through the Serializer
 * stream. serializeTo writes the three fields in a fixed order, and CREATOR reads them back in
 * that same order to rebuild an equal value. Equality and hashing cover exactly these three
 * fields.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

class AMP(
        val url: String = "",
        val viewCount: Int = 0,
        val isFavorite: Boolean = false
)
    : Serializer.StreamParcelableAdapter() {

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<AMP> = object : Serializer.Creator<AMP>() {
            override fun createFromSerializer(s: Serializer): AMP {
                // Reads url, viewCount and isFavorite in the order serializeTo writes them. A null
                // string fails the !! check with an exception rather than becoming an empty url.
                return AMP(s.readString()!!, s.readInt(), s.readBoolean())
            }

            override fun newArray(size: Int): Array<AMP?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(url)
        serializer.writeInt(viewCount)
        serializer.writeBoolean(isFavorite)
    }

    override fun equals(other: Any?): Boolean =
            this === other ||
                    other is AMP &&
                    this.url == other.url &&
                    this.viewCount == other.viewCount &&
                    this.isFavorite == other.isFavorite

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + viewCount
        // The flag adds 1 or 0, so two values that differ only in isFavorite hash differently.
        result = 31 * result + if (isFavorite) 1 else 0
        return result
    }

    override fun toString(): String {
        val s = StringBuilder(1024)
        s.append("AMP")
        s.append('(')
        s.append("url")
        s.append('=')
        s.append(url)
        s.append(',').append(' ')
        s.append("viewCount")
        s.append('=')
        s.append(viewCount)
        s.append(',').append(' ')
        s.append("isFavorite")
        s.append('=')
        s.append(isFavorite)
        s.append(')')
        return s.toString()
    }

}
