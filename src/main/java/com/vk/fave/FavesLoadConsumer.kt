package com.vk.fave

import com.vk.fave.entities.FavesWithPages
import io.reactivex.functions.Consumer

/**
 * Consumes loaded Faves
 */
internal class FavesLoadConsumer(private val isForce: Int) : Consumer<FavesWithPages> {
    override fun accept(favesWithPages: FavesWithPages) {
        // With isForce == 0 and no loaded items the cache is cleaned up
        if (isForce == 0 && favesWithPages.faves.items.isEmpty())
            FaveCache.clear()
        else if (favesWithPages.faves.items.isNotEmpty())
            FaveCache.saveItems(favesWithPages.faves.items)

        // Runs in every case, including a forced load with no items, which leaves the cache
        // unchanged.
        FavesWithPagesCallback.invoke()
    }
}
