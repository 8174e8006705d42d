package com.dalsaza.lite.ui.posts

import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.newsfeed.helpers.prefetch.PrefetchHelper

/**
 * One row of a feed entry in a list: the entry, the kind of row (viewType) and the row's text;
 * rootEntry is the list's entry the row belongs to (a promo's for its inner post's rows).
 */
open class PostDisplayItem(val entry: NewsEntry, val rootEntry: NewsEntry, val viewType: Int) {
    constructor(entry: NewsEntry, viewType: Int) : this(entry, entry, viewType)

    /** What the row shows besides its entry (a photo tag row: its TagConfirmation). */
    var payload: Any? = null

    /** The row's index in the list, and the first and last index and the count of its entry's rows. */
    var index = 0
    var groupStart = 0
    var groupEnd = 0
    var groupSize = 0

    /** The row's playing video, stopped when the row leaves the list. */
    var autoPlay: AutoPlay? = null

    /** Picks the row's pictures to fetch ahead (null: none). */
    var prefetchHelper: PrefetchHelper? = null

    fun getImageCount() = prefetchHelper?.countItems(this) ?: 0

    fun getImageUrl(index: Int) = prefetchHelper?.getImageUrl(this, index)

    interface AutoPlay {
        fun stop()
    }

    open val text: CharSequence?
        get() = null
}
