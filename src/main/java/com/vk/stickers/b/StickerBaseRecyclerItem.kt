package com.vk.stickers.b

import com.vk.common.recycler.RecyclerItem

/**
 * A row of a sticker list: its view type, and the number of stickers it stands for.
 */
abstract class StickerBaseRecyclerItem : RecyclerItem() {
    abstract fun getStickerCount(): Int
}
