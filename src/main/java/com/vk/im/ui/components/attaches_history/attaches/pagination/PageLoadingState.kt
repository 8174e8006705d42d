/*
 * Base for a paged list state: the items plus loading, refreshing and end-reached flags, with
 * copyState returning a new state of the same kind.
 */
package com.vk.im.ui.components.attaches_history.attaches.pagination

import com.vk.core.serialize.Serializer

abstract class PageLoadingState<T>(
    open val list: List<T>,
    open val loading: Boolean,
    open val refreshing: Boolean,
    open val endReached: Boolean
) : Serializer.StreamParcelableAdapter() {

    abstract fun copyState(
        items: List<*>? = null,
        loading: Boolean? = null,
        refreshing: Boolean? = null,
        endReached: Boolean? = null
    ): PageLoadingState<T>
}
