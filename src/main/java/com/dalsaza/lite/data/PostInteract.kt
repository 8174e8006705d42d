package com.dalsaza.lite.data

import com.vk.dto.newsfeed.entries.NewsEntry

/**
 * The user's actions on one feed entry, told to statistics with the entry's id and its track
 * code; a promo's link-click statistics links go with them (setStatistics).
 */
class PostInteract private constructor(val entryId: String?, val trackCode: String?) {

    private var statistics: List<String> = emptyList()

    fun setStatistics(links: List<String>) {
        statistics = links
    }

    companion object {
        @JvmStatic
        fun create(entry: NewsEntry, trackCode: String?) = PostInteract(entry.entryId, trackCode)
    }
}
