package com.vk.newsfeed.items.posting.item

/**
 * The "new post" item as its presenter sees it: it shows whether an unsent draft waits, and the user's photo.
 */
interface PostingItemView {
    fun setHasDraft(hasDraft: Boolean)

    fun setPhoto(photo: String?)
}
