/*
 * Recycler row for a pack offered for purchase; it uses view type 2 and reports the pack's sticker
 * count.
 */
package com.vk.stickers.b

import com.vk.dto.stickers.StickerStockItem

data class StickerBuyRecyclerItem(val pack: StickerStockItem): StickerBaseRecyclerItem() {
    override fun getViewType(): Int = 2
    override fun getStickerCount(): Int = pack.stickers.size

    companion object
}
