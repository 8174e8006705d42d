package com.vk.im.engine.internal.jobs.requests

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.utils.collection.IntCollectionUtils
import com.vk.instantjobs.InstantJob
import org.json.JSONObject

/**
 * Accepts or rejects a message request on the server; on success the new status is stored and the
 * pending one cleared, on failure only the pending one is cleared.
 */
class MsgRequestChangeStatusJob(private val env: ImEnvironment, val dialogId: Int, val newStatus: MsgRequestStatus) : InstantJob() {

    override fun getQueueName() = "im_msg_request_$dialogId"

    override fun getNotificationCondition() = NotificationShowCondition.WHEN_UI_INVISIBLE

    override fun execute(progressListener: ProgressListener) {
        val method = if (newStatus == MsgRequestStatus.ACCEPTED) "messages.acceptMessageRequest" else "messages.rejectMessageRequest"
        val call = MethodCall.Builder().method(method).param("peer_id", dialogId.toString()).build()
        env.apiManager.executeMethod(call) { JSONObject(it).getInt("response") }
        env.storageManager.execTransaction(StatusChangeTransaction<Unit>(this))
        env.eventHelper.notifyDialogsUpdatedByIds(this, IntCollectionUtils.single(dialogId))
    }

    override fun onError(error: Any?, reason: Throwable) {
        env.storageManager.dialogs.entries.setMsgRequestStatusPending(dialogId, null)
        env.eventHelper.notifyDialogsUpdatedByIds(this, IntCollectionUtils.single(dialogId))
    }
}
