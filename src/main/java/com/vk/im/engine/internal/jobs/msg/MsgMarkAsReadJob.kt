/*
 * Sends a mark-as-read request for one dialog as a background job, then brings local dialog
 * storage in line with the outcome. execute runs the API command; once it returns and both pending
 * values are present, it commits them as the read mark and unread count, clears pending state, and
 * invalidates the dialog. onFailure only clears pending state and invalidates, so the optimistic
 * pending values are dropped. Serializer2 stores the four constructor values under fixed keys so
 * the job can be rebuilt; a null pending value is stored as an absent key. Every job for the same
 * dialog gets the same queue name.
 */
package com.vk.im.engine.internal.jobs.msg

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.QueueNames
import com.vk.im.engine.internal.api_commands.messages.MessagesMarkAsReadApiCmd
import com.vk.im.engine.internal.jobs.ImInstantJob
import com.vk.instantjobs.InstantJob
import com.vk.instantjobs.InstantJobSerializer
import com.vk.instantjobs.PersistedArgs

/**
 * Both pending values are nullable and are meant to be supplied together: a job carrying only one
 * of them never commits anything in execute.
 */
internal class MsgMarkAsReadJob(
    val dialogId: Int,
    val tillMsgVkId: Int,
    val pendingTillMsgVkId: Int?,
    val pendingCountUnread: Int?)
    : ImInstantJob() {

    override fun execute(env: ImEnvironment, progressListener: InstantJob.ProgressListener) {
        val cmd = MessagesMarkAsReadApiCmd(dialogId, tillMsgVkId, true)
        // If the command throws, execution stops here, so the storage update below runs only after
        // the call has returned.
        cmd.execute(env)

        // If call is success
        if (pendingTillMsgVkId != null && pendingCountUnread != null) {
            env.storageManager.dialogs.info.updateReadTill(dialogId, pendingTillMsgVkId, pendingCountUnread)
            // Pending state is cleared only after the committed values are written, so storage
            // always holds either pending or committed values.
            env.storageManager.dialogs.info.resetPending(dialogId)
            env.eventHelper.dialogInvalidate(logTag, dialogId)
        }
    }

    override fun onFailure(env: ImEnvironment, e: Throwable) {
        // If call is failed
        env.storageManager.dialogs.info.resetPending(dialogId)
        // Invalidating makes observers re-read the dialog, which now has no pending read mark.
        env.eventHelper.dialogInvalidate(logTag, dialogId)
    }

    override fun getNotificationCondition(): InstantJob.NotificationShowCondition {
        return InstantJob.NotificationShowCondition.NEVER
    }

    override fun getNotificationHideCondition(): InstantJob.NotificationHideCondition {
        return InstantJob.NotificationHideCondition.NEVER
    }

    override fun getQueueName(): String {
        // The queue depends only on dialogId, so jobs for different dialogs get different queue
        // names.
        return QueueNames.forMsgMarkAsReadServer(dialogId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgMarkAsReadJob) return false
        return dialogId == other.dialogId
                && tillMsgVkId == other.tillMsgVkId
                && pendingTillMsgVkId == other.pendingTillMsgVkId
                && pendingCountUnread == other.pendingCountUnread
    }

    /**
     * For dialogId=1, tillMsgVkId=2 and both pending values null, the result is 1, then 31*1+2=33,
     * then 31*33+0=1023, then 31*1023+0=31713.
     */
    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + tillMsgVkId
        result = 31 * result + (pendingTillMsgVkId?.hashCode() ?: 0)
        result = 31 * result + (pendingCountUnread?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MsgMarkAsReadJob(dialogId=$dialogId, tillMsgVkId=$tillMsgVkId, pendingTillMsgVkId=$pendingTillMsgVkId, pendingCountUnread=$pendingCountUnread)"
    }

    companion object {
        private val logTag = "a"
    }

    class Serializer2 : InstantJobSerializer<MsgMarkAsReadJob> {
        private val dialogIdKey = "dialog_id"
        private val tillMsgVkIdKey = "till_msg_vk_id"
        private val pendingTillMsgVkIdKey = "pending_till_msg_vk_id"
        private val pendingCountUnreadKey = "pending_count_unread"

        override fun getTypeName(): String = "ImMsgMarkAsRead"

        override fun serialize(job: MsgMarkAsReadJob, args: PersistedArgs) {
            args.putInt(dialogIdKey, job.dialogId)
            args.putInt(tillMsgVkIdKey, job.tillMsgVkId)
            // No key is written for a null value, and deserializeJob relies on that absence to
            // restore null.
            job.pendingTillMsgVkId?.let { args.putInt(pendingTillMsgVkIdKey, it) }
            job.pendingCountUnread?.let { args.putInt(pendingCountUnreadKey, it) }
        }

        override fun deserializeJob(args: PersistedArgs): MsgMarkAsReadJob {
            val dialogId = args.getInt(dialogIdKey)
            val tillMsgVkId = args.getInt(tillMsgVkIdKey)
            // contains decides between an int and null; dialogId and tillMsgVkId are read without
            // a presence check.
            val pendingTillMsgVkId = if (args.contains(pendingTillMsgVkIdKey)) args.getInt(pendingTillMsgVkIdKey) else null
            val pendingCountUnread = if (args.contains(pendingCountUnreadKey)) args.getInt(pendingCountUnreadKey) else null
            return MsgMarkAsReadJob(dialogId, tillMsgVkId, pendingTillMsgVkId, pendingCountUnread)
        }
    }
}
