/*
 * Accepts an event only when it is an OnMsgSendEvent instance.
 */
package com.vk.im.ui.components.msg_search

import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnMsgSendEvent

import io.reactivex.functions.Predicate

private object OnMsgSendPredicate : Predicate<Event> {
    override fun test(event: Event): Boolean {
        return event is OnMsgSendEvent
    }
}
