/*
 * Handles a loaded page of discover items: the cursor goes to the pagination helper and the
 * fragment, and the items go into the container before it is saved, so the saved state holds the
 * new page. The adapter and video helper update after that.
 */
package com.vk.discover

import com.vk.lists.PaginationHelper
import io.reactivex.functions.Consumer

class ItemsResponseConsumer(
        private val parent: DiscoverFragment,
        private val paginationHelper: PaginationHelper
): Consumer<DiscoverItemsResponse> {
    override fun accept(t: DiscoverItemsResponse) {
        val nextFrom = t.nextFrom
        paginationHelper.setNextFrom(nextFrom)
        parent.setNextFrom(nextFrom)
        parent.getItemsContainer().appendItems(t, nextFrom)
        DiscoverData.save(parent.getItemsContainer())
        parent.getAdapter().addItems(t)
        parent.getVideoHelper()?.refresh()
    }
}
