package com.vk.newsfeed.holders

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.NewsEntry

/**
 * A feed row of one entry, inflated into the list (parent): bindDisplayItem binds the row's
 * entry.
 */
abstract class BaseNewsEntryHolder<T : NewsEntry>(layoutId: Int, val parent: ViewGroup) : RecyclerHolder<T>(layoutId, parent) {

    open fun bindDisplayItem(postDisplayItem: PostDisplayItem) {
        @Suppress("UNCHECKED_CAST")
        bindItem(postDisplayItem.entry as T)
    }
}
