/*
 * Gives the single image of a PromoButton entry, picked for a 48 dp width.
 */
package com.vk.newsfeed.helpers.prefetch

import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.PromoButton
import com.dalsaza.lite.ui.posts.PostDisplayItem

class PromoButtonPrefetchHelper : PrefetchHelper() {
    override fun countItems(displayItem: PostDisplayItem): Int {
        // Always reports one item, even when the entry is not a PromoButton; getImageUrl then
        // returns null, and it ignores the index.
        return 1
    }

    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? {
        return (displayItem.entry as? PromoButton)?.image?.getImageByWidth(Screen.dp(48f))?.url
    }
}
