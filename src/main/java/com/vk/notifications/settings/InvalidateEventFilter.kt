package com.vk.notifications.settings

import io.reactivex.functions.Predicate

/**
 * Passes only InvalidateEvent instances; any other event gives false.
 */
internal object InvalidateEventFilter : Predicate<Any?>
{
    override fun test(event: Any): Boolean
    {
        return event is InvalidateEvent
    }
}
