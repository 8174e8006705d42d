package com.vk.stickers.a

import android.content.Intent
import com.vk.dto.stickers.StickerStockItem

/**
 * Buys a sticker pack for one activity; the activity hands on its results. The callback runs when
 * the purchase flow ends.
 */
interface StickersPurchaseManagerBridge {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun purchase(item: StickerStockItem, callback: () -> Unit)
}
