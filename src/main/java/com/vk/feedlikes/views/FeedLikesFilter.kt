package com.vk.feedlikes.views

import com.dalsaza.lite.R

/**
 * One kind of liked items the liked-items feed can be narrowed to: its type and tab title.
 */
class FeedLikesFilter(val type: String, val titleRes: Int) {
    companion object {
        /** In tab order: the tab position indexes this list. */
        val filters = listOf(
            FeedLikesFilter("all", R.string.feed_likes_all),
            FeedLikesFilter("post", R.string.feed_likes_posts),
            FeedLikesFilter("photo", R.string.feed_likes_photos),
            FeedLikesFilter("video", R.string.feed_likes_videos)
        )
    }
}
