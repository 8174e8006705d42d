/*
 * Connects the stickers navigation bridge to static openers on the details, manager and store
 * fragments.
 */
package com.vk.stickers.a

import android.app.Activity
import android.content.Context
import com.vk.dto.stickers.StickerStockItem
import com.dalsaza.lite.fragments.stickers.StickerManagerFragment
import com.dalsaza.lite.fragments.stickers.StickerStoreFragment
import com.dalsaza.lite.fragments.stickers.StickersDetailsFragment

object VkStickersNavigation : StickersNavigationBridge {
    /**
     * Opens details from a numeric pack id; openPack below passes an already loaded
     * StickerStockItem.
     */
    override fun openDetails(id: Int, referrer: String, activity: Activity, animationEnabled: Boolean) {
        StickersDetailsFragment.showById(id, referrer, activity, animationEnabled)
    }

    override fun openPack(context: Context, item: StickerStockItem) {
        StickersDetailsFragment.showPack(item, context)
    }

    override fun openManager(context: Context, referer: String) {
        StickerManagerFragment.open(context, referer)
    }

    /**
     * Builds the store screen for the given user ids, using the same context both for the builder
     * and for opening it.
     */
    override fun openStore(context: Context, userIds: List<Int>) {
        StickerStoreFragment.Builder(context).setUserIds(userIds).open(context)
    }
}
