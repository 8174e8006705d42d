package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** A feed block of the latest news: its headlines. */
class LatestNews(private val items: ArrayList<LatestNewsItem>) : NewsEntry() {

    fun newsItems(): List<LatestNewsItem> = items

    override fun getType() = 10

    override fun serializeTo(s: Serializer) = s.writeList(items)
}
