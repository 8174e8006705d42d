/*
 * Sends discover analytics and clears the server-side discover badge; both entry points are static
 * and share no state.
 */
package com.vk.discover

import com.vk.api.o.NewsfeedMarkDiscoverBadgeViewed
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.Post
import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.data.Analytics

class DiscoverActions {
    companion object {
        fun trackOpen(discoverItem: DiscoverItem? = null, ref: String = "") {
            val analytics = Analytics.track("discover_action").put("action", "open").put("type", "discover").put("ref", ref)
            if(discoverItem != null)
                // post_id is added only when the item's post is a Post; other post types still get
                // the track code.
                analytics.put("track_code", discoverItem.trackCode).apply { (discoverItem.post as? Post)?.let { put("post_id", it.postId) } }
            analytics.commit()
        }

        fun markBadgeViewed() {
            // Skips the network request when the local counter already reads zero.
            if (MenuCountersState.getDiscoverCounter() != 0) {
                NewsfeedMarkDiscoverBadgeViewed().toObservable().subscribe(BadgeViewedSuccessHandler, BadgeViewedErrorHandler)
            }
        }
    }


}
