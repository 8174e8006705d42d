/*
 * RxJava predicate that passes only NotificationsUpdateEvent instances from an untyped event
 * stream.
 */
package com.vk.notifications

import io.reactivex.functions.Predicate

internal object UpdateEventFilter : Predicate<Any> {
    override fun test(event: Any) = when (event) {
        is NotificationsUpdateEvent -> true
        else -> false
    }
}
