package com.vk.im.ui.c

import com.vk.dto.stickers.StickerStockItem
import com.vk.im.engine.models.Sticker
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/** Tells onUrlUpdate each animation address a re-fetched pack gives. */
internal class UrlUpdater(private val onUrlUpdate: (String) -> Unit) : Consumer<StickerStockItem> {
    override fun accept(item: StickerStockItem) {
        item.animations.values.forEach(onUrlUpdate)
    }
}

/** The sticker again, with the animation address its re-fetched pack gives (a pack without it fails). */
internal class StockItemMapper(private val sticker: Sticker) : Function<StickerStockItem, Sticker> {
    override fun apply(item: StickerStockItem): Sticker =
            sticker.copy(url = item.animations[sticker.id] ?: throw NoSuchElementException("No animation of sticker ${sticker.id}"))
}
