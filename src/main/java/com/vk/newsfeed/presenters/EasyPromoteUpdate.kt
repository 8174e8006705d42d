/*
 * A predicate for finding list rows: it is true only for a row of an entry equal to this one whose
 * view type is PROMOTE or PROMOTION.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.NewsEntry

/** Takes the promotion row of the entry. */
class EasyPromoteUpdate(private val entry: NewsEntry) : Function1<PostDisplayItem, Boolean> {
    override fun invoke(item: PostDisplayItem) =
        item.entry == entry && (item.viewType == EntriesAdapter.PROMOTE || item.viewType == EntriesAdapter.PROMOTION)
}
