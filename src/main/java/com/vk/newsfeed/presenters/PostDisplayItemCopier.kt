/*
 * Adapts a prepared display item to an existing list slot by copying that slot's index and
 * grouping fields onto it.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.ui.posts.PostDisplayItem

class PostDisplayItemCopier(private val displayItem: PostDisplayItem) :
    Function1<PostDisplayItem, PostDisplayItem> {

    override fun invoke(item: PostDisplayItem) = copyFrom(item)

    private fun copyFrom(item: PostDisplayItem): PostDisplayItem {
        // The same held item is mutated and returned on every call.
        this.displayItem.index = item.index
        this.displayItem.groupStart = item.groupStart
        this.displayItem.groupEnd = item.groupEnd
        this.displayItem.groupSize = item.groupSize
        return displayItem
    }
}
