/*
 * Event that lists messages sent in one dialog. Its changerTag is typed as non-null Any, while the
 * other events here accept null.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.messages.Msg

class OnMsgSendEvent(changerTag: Any, val dialogId: Int, val msgList: List<Msg>) : Event(changerTag) {
    override fun toString(): String {
        return "OnMsgSendEvent{" +
                "changerTag=" + changerTag +
                ", dialogId=" + dialogId +
                ", msgList=" + msgList +
                '}'
    }
}
