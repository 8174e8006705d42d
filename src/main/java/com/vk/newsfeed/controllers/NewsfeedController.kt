package com.vk.newsfeed.controllers

import com.vk.attachpicker.events.NotificationCenter
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post

/**
 * The feed's shared state; its events (a post or an item faved, changed) go through the app's
 * event bus.
 */
object NewsfeedController {
    @JvmStatic
    fun notifications(): NotificationCenter = NotificationCenter.getInstance()

    /** The feed as last loaded (entries on disk, the rest while the app runs). */
    val cache = NewsfeedCache()

    /** Whether a stale smart feed was put in order once already. */
    var isSmartNewsShown = false

    /** The cache key of a feed (mode: its list, 0 the main feed). */
    fun getCacheKey(mode: Int, isSmartNews: Boolean): String? = "newsfeed:$mode" + if (isSmartNews) ":smart" else ""

    /** A smart feed's ranking has gone stale: its posts are shown newest first (higher ids are newer). */
    fun processSmartNews(news: MutableList<NewsEntry>): List<NewsEntry> {
        news.sortByDescending { (it as? Post)?.postId ?: Int.MIN_VALUE }
        return news
    }
}
