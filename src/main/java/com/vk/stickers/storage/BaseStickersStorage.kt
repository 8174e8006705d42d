package com.vk.stickers.storage

import com.vk.dto.stickers.StickerItem
import io.reactivex.Observable

/**
 * The user's recently sent stickers: kept in memory and in the cache, refreshed from the server.
 */
interface BaseStickersStorage {
    fun observeRecent(): Observable<List<StickerItem>>

    fun addSticker(item: StickerItem)

    fun refresh(callback: () -> Unit)

    fun getRecentStickers(): List<StickerItem>

    fun removeSticker(item: StickerItem)

    fun loadFromCache()

    fun dispose()
}
