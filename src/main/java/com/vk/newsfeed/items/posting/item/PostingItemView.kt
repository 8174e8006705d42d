package com.vk.newsfeed.items.posting.item

/**
 * The "new post" item as its presenter sees it: it shows whether an unsent draft waits.
 */
interface PostingItemView {
    fun setHasDraft(hasDraft: Boolean)
}
