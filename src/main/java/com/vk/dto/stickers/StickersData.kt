package com.vk.dto.stickers

/**
 * The sticker packs of the store, as the server lists them for the user.
 */
class StickersData(val packs: List<StickerStockItem>)
