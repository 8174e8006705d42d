/*
 * Maps a page loading state to its endReached flag, so it can be used as an RxJava Function in
 * stream operators.
 */
package com.vk.im.ui.components.attaches_history.attaches.model

import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState
import io.reactivex.functions.Function

internal object EndReachedPredicate : Function<PageLoadingState<Any?>, Boolean> {
    override fun apply(t: PageLoadingState<Any?>): Boolean = t.endReached
}
