package com.dalsaza.lite.jobs

import android.support.v4.app.NotificationCompat
import com.dalsaza.lite.R
import com.vk.core.util.AppContextHolder
import com.vk.instantjobs.InstantJob
import com.vk.pushes.a.NotificationHelper

/**
 * The app's instant job: before its work ([doUpload]) it makes its channel and builds its
 * notification, kept under its id for NotificationHelper.showNotification and shown at once when
 * its condition is WHEN_SUBMIT. Once the work ends, the kept notification says it is done or failed
 * (the job's onSuccess or onError shows it).
 */
abstract class VkInstantJob : InstantJob() {

    abstract fun getGroup(payload: JobsPayload): String

    @Throws(Exception::class)
    abstract fun doUpload(payload: JobsPayload, progressListener: InstantJob.ProgressListener)

    abstract fun buildNotification(payload: JobsPayload, progress: Map<InstantJob, InstantJob.Progress>, builder: NotificationCompat.Builder)

    abstract fun ensureNotificationChannel(payload: JobsPayload)

    abstract fun getNotificationId(payload: JobsPayload): Int

    /** The job's priority, as its subclass sets it. */
    open fun getPriority(payload: JobsPayload) = 0

    /** Called on the job's thread before its work. */
    open fun onStart(payload: JobsPayload, progressListener: InstantJob.ProgressListener) {
    }

    /** Called when the job is cancelled before it ends. */
    open fun onCancel(reason: Any?) {
    }

    override fun execute(progressListener: InstantJob.ProgressListener) {
        val payload = JobsPayload()
        val context = AppContextHolder.context
        ensureNotificationChannel(payload)
        val builder = NotificationCompat.Builder(context, CHANNEL).setGroup(getGroup(payload))
        buildNotification(payload, emptyMap(), builder)
        val id = getNotificationId(payload)
        NotificationHelper.setNotification(id, builder)
        if (getNotificationCondition() == InstantJob.NotificationShowCondition.WHEN_SUBMIT) {
            NotificationHelper.showNotification(context, id)
        }
        onStart(payload, progressListener)
        try {
            doUpload(payload, progressListener)
        } catch (e: Exception) {
            end(builder, R.string.upload_failed, android.R.drawable.stat_notify_error)
            throw e
        }
        end(builder, R.string.upload_done, android.R.drawable.stat_sys_upload_done)
    }

    private fun end(builder: NotificationCompat.Builder, title: Int, icon: Int) {
        builder.setContentTitle(AppContextHolder.context.getString(title)).setProgress(0, 0, false).setSmallIcon(icon)
    }

    companion object {
        /** The channel that the jobs' ensureNotificationChannel makes. */
        const val CHANNEL = "uploads_group"
    }
}
