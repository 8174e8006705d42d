package com.vk.im.ui.components.viewcontrollers.msg_list.entry

import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgHistory

/** The chat list's rows: the history's messages, oldest first. */
class AdapterEntryList(val list: List<Msg>) {
    companion object {
        fun create(history: MsgHistory, dialogLastMsgVkId: Int) = AdapterEntryList(history.list.sortedBy { it.vkId })
    }
}
