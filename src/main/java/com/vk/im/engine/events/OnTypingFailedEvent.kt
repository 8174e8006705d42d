/*
 * Event for a failed typing action in a dialog. It keeps the error private, and toString prints
 * only the dialog id.
 */
package com.vk.im.engine.events

class OnTypingFailedEvent(changerTag: Any?, dialogId: Int, private val e: Throwable) : Event(changerTag) {
    val dialogId: Int = dialogId

    override fun toString(): String {
        return "OnMsgFailedEvent{" +
                "dialogId=" + dialogId +
                '}'
    }
}
