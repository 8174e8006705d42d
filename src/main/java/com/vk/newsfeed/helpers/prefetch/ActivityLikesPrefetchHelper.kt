package com.vk.newsfeed.helpers.prefetch

import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.Owner

/** A likes row's payload is the friends who liked the post: their avatars. */
class ActivityLikesPrefetchHelper : PrefetchHelper() {

    private fun likers(displayItem: PostDisplayItem) = (displayItem.payload as? List<*>).orEmpty().filterIsInstance<Owner>()

    override fun countItems(displayItem: PostDisplayItem) = likers(displayItem).size

    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? = likers(displayItem).getOrNull(index)?.avatar
}
