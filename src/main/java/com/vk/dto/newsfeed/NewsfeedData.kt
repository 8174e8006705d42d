package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.entries.NewsEntry

/**
 * The feed as last loaded, kept in the cache: its entries, the token of the next page, when it
 * was loaded and whether it is the smart (ranked) feed.
 */
class NewsfeedData(val token: String?, val lastUpdate: Long, val news: List<NewsEntry>, val isSmartNews: Boolean) :
    Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(token)
        s.writeLong(lastUpdate)
        s.writeStreamParcelableList(news)
        s.writeBoolean(isSmartNews)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NewsfeedData>() {
            override fun createFromSerializer(s: Serializer) = NewsfeedData(s.readString(), s.readLong(),
                s.readStreamParcelableList<NewsEntry>(NewsEntry::class.java.classLoader) ?: emptyList<NewsEntry>(), s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<NewsfeedData>(size)
        }
    }
}
