package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.jobs.msg.MsgMarkAsReadJob

/**
 * Marks the dialog read up to tillMsgVkId: the read mark is kept as pending, and a job tells the
 * server (messages.markAsRead) and then commits or drops it.
 */
class DialogMarkAsReadCmd(private val dialogId: Int, private val tillMsgVkId: Int) : BaseImEngineCmd<Unit>() {
    override fun execute(env: ImEnvironment) {
        val unread = env.storageManager.counters.unreadCount(dialogId, tillMsgVkId)
        env.storageManager.dialogs.info.setPending(dialogId, tillMsgVkId, unread)
        MsgMarkAsReadJob(dialogId, tillMsgVkId, tillMsgVkId, unread).submit(env)
    }
}
