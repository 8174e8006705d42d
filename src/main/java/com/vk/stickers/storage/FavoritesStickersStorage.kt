/*
 * RxJava consumers: one ignores a Boolean result, the other writes a received sticker list into
 * FavoritesStickersStorage.list.
 */
package com.vk.stickers.storage

import com.vk.dto.stickers.StickerItem
import io.reactivex.functions.Consumer

internal object NoOpConsumer: Consumer<Boolean> {
    override fun accept(arg: Boolean) {}
}

internal class StoreListConsumer(private val storage: FavoritesStickersStorage): Consumer<List<StickerItem>> {
    override fun accept(list: List<StickerItem>) {
        storage.list = list
    }
}
