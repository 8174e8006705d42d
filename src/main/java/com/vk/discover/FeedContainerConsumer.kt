/*
 * Restores the discover fragment from saved containers; only the first one is used, and an empty
 * list does nothing. The open event is tracked before the fragment's container, pagination and
 * adapter are updated.
 */
package com.vk.discover

import io.reactivex.functions.Consumer

class FeedContainerConsumer(private val parent: DiscoverFragment): Consumer<List<DiscoverItemsContainer>> {
    override fun accept(it: List<DiscoverItemsContainer>) {
        it.firstOrNull()?.let {
            val currentItem = it.info.current
            DiscoverActions.trackOpen(currentItem, "discover_full")
            parent.setItemsContainer(it)
            parent.getPaginationHelper()?.setNextFrom(it.info.nextFrom)
            parent.getAdapter().setItems(parent.getItemsContainer().items)
            parent.getAdapter().notifyChanged()
            parent.onItemsRestored()
        }
    }
}
