/*
 * Closes the search with reason MSG_SEND whenever it receives an event, whatever the event's type.
 */
package com.vk.im.ui.components.msg_search

import com.vk.im.engine.events.Event
import com.vk.im.ui.components.msg_search.vc.HideReason

import io.reactivex.functions.Consumer

private class HideOnSendConsumer(private val component: MsgSearchComponent) : Consumer<Event> {
    override fun accept(event: Event) {
        component.hideSearch(HideReason.MSG_SEND)
    }
}
