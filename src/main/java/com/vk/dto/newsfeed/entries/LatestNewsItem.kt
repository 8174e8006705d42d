package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/**
 * One headline of an ARTICLES discover item or of a LatestNews entry: its title and the link it opens.
 */
class LatestNewsItem(val title: String?, val url: String?) : NewsEntry() {

    override fun getType() = 30

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<LatestNewsItem>() {
            override fun createFromSerializer(s: Serializer) = LatestNewsItem(s.readString(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<LatestNewsItem>(size)
        }
    }
}
