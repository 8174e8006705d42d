package com.vk.articles.preload

/**
 * Gives the web address of the list item at a position, or null when the item has no page to
 * preload.
 */
interface WebCacheProvider {
    fun getUrl(position: Int): String?
}
