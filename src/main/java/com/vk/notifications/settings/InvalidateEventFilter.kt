package com.vk.notifications.settings

import io.reactivex.functions.Predicate

/**
 * Passes only InvalidateEvent instances; null and any other event give false.
 */
internal object InvalidateEventFilter : Predicate<Any?>
{
    override fun test(event: Any?): Boolean
    {
        return event is InvalidateEvent
    }
}
