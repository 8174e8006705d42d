/*
 * Immutable state of one shared-media list: the rows loaded, the loading and refreshing flags, and
 * whether paging has ended.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.core.serialize.Serializer
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState

/** The pages of one kind of a dialog's shared media loaded so far. */
data class SimpleAttachesState(
        override val list: List<SimpleAttachListItem> = emptyList(),
        override val loading: Boolean = false,
        override val refreshing: Boolean = false,
        override val endReached: Boolean = false
) : PageLoadingState<SimpleAttachListItem>(list, loading, refreshing, endReached) {

    /**
     * A null argument keeps the current value; items are cast unchecked to rows.
     */
    @Suppress("UNCHECKED_CAST")
    override fun copyState(items: List<*>?, loading: Boolean?, refreshing: Boolean?, endReached: Boolean?) = SimpleAttachesState(
            items as List<SimpleAttachListItem>? ?: list, loading ?: this.loading, refreshing ?: this.refreshing, endReached ?: this.endReached)

    override fun serializeTo(s: Serializer) {
        // Writes the row count, then each row's message id and attach, then endReached as 1 or 0;
        // loading and refreshing are not written. Two rows give count 2, two id and attach pairs,
        // and the flag.
        s.writeInt(list.size)
        list.forEach { s.writeInt(it.id); s.writeStreamParcelable(it.attach) }
        s.writeInt(if (endReached) 1 else 0)
    }
}
