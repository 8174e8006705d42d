package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach

/**
 * A message a user wrote (not a chat-service message).
 */
class MsgFromUser(vkId: Int = 0, dialogId: Int = 0) : Msg(vkId, dialogId), WithUserContent {
    override var text = ""
    override var attaches: MutableList<Attach> = ArrayList()
    override var nestedMsgs: List<NestedMsg> = ArrayList()
}
