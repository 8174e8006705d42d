package com.vk.im.engine.internal.queue

import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg

/**
 * The ids under which the queue follows dialogs and messages.
 */
internal object QueueIdGenerator {
    fun dialogIds(dialogs: Collection<Dialog>): Collection<String> = dialogs.map { "dialog${it.id}" }

    fun msgIds(msgs: Collection<Msg>): Collection<String> = msgs.map { "msg${it.dialogId}_${it.vkId}" }
}
