package com.dalsaza.lite.ui.posts

import com.dalsaza.lite.data.PostInteract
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

    /** Whether a tap on the row opens its entry; ref, the referer or track code the row's statistics name. */
    var clickable = true
    var ref: String? = null

    /** An inline comment row: the comment's index among its post's comments. */
    var commentIndex = 0

    /** A row of an entry's compact variant. */
    var compact = false

    /** The row's place among its entry's rows: 6 alone, 2 the first, 4 the last, 0 between. */
    var position = 0

    /** The user's actions on the entry, shared by all its rows. */
    var interact: PostInteract? = null

    /** The statistics links a promo's first row sends when shown. */
    private var statistics: List<String> = emptyList()

    fun setStatistics(links: List<String>) {
        statistics = links
    }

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
