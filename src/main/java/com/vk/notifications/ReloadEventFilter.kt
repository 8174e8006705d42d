/*
 * RxJava predicate for an untyped event stream that passes only NotificationsPresenter.ReloadEvent
 * instances.
 */
package com.vk.notifications

import io.reactivex.functions.Predicate

internal object ReloadEventFilter : Predicate<Any> {
    override fun test(event: Any) = when (event) {
        is NotificationsPresenter.ReloadEvent -> true
        else -> false
    }
}
