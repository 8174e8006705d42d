/*
 * Rx predicate that lets only DiscoverSearchEvent instances through a bus stream.
 */
package com.vk.search.fragment

import io.reactivex.functions.Predicate

internal object DiscoverSearchEventFilter : Predicate<Any> {
    override fun test(it: Any) = it is DiscoverSearchEvent
}
