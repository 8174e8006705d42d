package com.vk.stickers.a

import android.app.Activity
import android.content.Context
import com.vk.dto.stickers.StickerStockItem

/**
 * The sticker screens the stickers module opens: a pack's details (by id or as an item), the
 * user's packs, and the store.
 */
interface StickersNavigationBridge {
    fun openDetails(id: Int, referrer: String, activity: Activity, animationEnabled: Boolean)

    fun openPack(context: Context, item: StickerStockItem)

    fun openManager(context: Context, referer: String)

    fun openStore(context: Context, userIds: List<Int>)
}
