package com.vk.im.engine.commands.requests

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.jobs.requests.MsgRequestChangeStatusJob
import com.vk.im.engine.models.MsgRequestStatus

/** Accepts (or rejects) the dialog's message request: stored as pending, then sent by a job. */
class MsgRequestChangeStatusCmd(private val dialogId: Int, private val accept: Boolean) : BaseImEngineCmd<Unit>() {
    override fun execute(env: ImEnvironment) {
        val status = if (accept) MsgRequestStatus.ACCEPTED else MsgRequestStatus.REJECTED
        env.storageManager.dialogs.entries.setMsgRequestStatusPending(dialogId, status)
        env.instantJobManager.submit(MsgRequestChangeStatusJob(env, dialogId, status))
    }
}
