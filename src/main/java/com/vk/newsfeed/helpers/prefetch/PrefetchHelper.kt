package com.vk.newsfeed.helpers.prefetch

import com.dalsaza.lite.ui.posts.PostDisplayItem

/**
 * This is helper for prefetching images of post display items
 */
abstract class PrefetchHelper {

    /**
     * By default there is no header image to prefetch.
     */
    open fun getHeaderUrl(displayItem: PostDisplayItem): String? {
        return null
    }

    abstract fun countItems(displayItem: PostDisplayItem): Int

    /**
     * index runs from 0 until countItems; null means nothing to prefetch.
     */
    abstract fun getImageUrl(displayItem: PostDisplayItem, index: Int): String?
}
