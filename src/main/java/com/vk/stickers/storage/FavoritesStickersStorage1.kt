package com.vk.stickers.storage

import com.dalsaza.lite.api.stickers.GetFavoriteStickers
import com.dalsaza.lite.api.stickers.SetFavoriteSticker
import com.dalsaza.lite.utils.L
import com.vk.dto.stickers.StickerItem

/**
 * The user's favourite stickers: the list the server gives, changed at once when the user marks
 * or unmarks one (the server is told, its answer not awaited).
 */
class FavoritesStickersStorage {
    var list: List<StickerItem> = emptyList()

    fun refresh() {
        GetFavoriteStickers().toObservable().subscribe(StoreListConsumer(this), ErrorLog)
    }

    fun setFavorite(item: StickerItem, favorite: Boolean) {
        list = if (favorite) listOf(item) + (list - item) else list - item
        SetFavoriteSticker(item.id, favorite).toObservable().subscribe(NoOpConsumer, ErrorLog)
    }

    private object ErrorLog : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) = L.w(e)
    }
}
