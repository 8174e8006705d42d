package com.vk.im.engine.internal

/** Names of the queues that engine commands and jobs run in. */
object QueueNames {
    fun chats() = "im_chats"

    fun forMsgMarkAsReadServer(dialogId: Int) = "im_mark_as_read_$dialogId"
}
