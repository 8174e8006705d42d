/*
 * Base for upload background jobs: onStart passes the job's progress listener to its
 * UploadNotification and registers the task with Upload, then onExecute runs getSource, prepare,
 * createResult and handleResult in that order. isCanceled is checked between these steps, and
 * onCancel sets it. Success or failure is reported to the notification, and finish runs on every
 * exit path.
 */
package com.dalsaza.lite.upload

import android.os.Parcelable
import android.support.v4.app.NotificationCompat
import com.vk.core.util.AppContextHolder
import com.vk.instantjobs.InstantJob
import com.vk.instantjobs.InstantJob.NotificationShowCondition
import com.vk.pushes.NotificationChannelsController
import com.dalsaza.lite.R
import com.dalsaza.lite.jobs.JobsPayload
import com.dalsaza.lite.jobs.VkInstantJob
import com.dalsaza.lite.utils.L

abstract class UploadTask<S : Parcelable> : VkInstantJob() {
    var isCanceled: Boolean = false
    val notification: UploadNotification = UploadNotification()

    /**
     * Each instance takes its id from Upload.nextId() when it is constructed, and that id appears
     * in the error and cancel log lines.
     */
    var taskId: Int = Upload.nextId()

    @Throws(Exception::class)
    abstract fun prepare(source: String)

    /**
     * Subclasses that submit immediately show the notification on submit; all others show it only
     * while the UI is invisible.
     */
    open val notificationShowCondition: NotificationShowCondition
        get() = if (shouldSubmitImmediately()) NotificationShowCondition.WHEN_SUBMIT else NotificationShowCondition.WHEN_UI_INVISIBLE

    open fun createNotificationChannel(jobsPayload: JobsPayload) {
        NotificationChannelsController.createUploadsGroupChannel(AppContextHolder.context, true)
    }

    override fun getGroup(jobsPayload: JobsPayload): String {
        return "uploads_group"
    }

    override fun getPriority(jobsPayload: JobsPayload): Int {
        return 10
    }

    open fun updateProgress(progress: Int, max: Int, indeterminate: Boolean) {
        this.notification.setProgress(this, progress, max, indeterminate)
    }

    @Throws(Exception::class)
    abstract fun getSource(): String

    open fun getLoadingText(): CharSequence {
        return AppContextHolder.context.getString(R.string.loading)
    }

    @Throws(Exception::class)
    open fun createResult(): S? {
        return null
    }

    @Throws(Exception::class)
    open fun handleResult(result: S?) {
    }

    override fun onStart(jobsPayload: JobsPayload, progressListener: InstantJob.ProgressListener) {
        this.notification.setProgressListener(progressListener)
        Upload.onTaskStarted(this)
    }

    @Throws(Exception::class)
    open fun onExecute() {
        try {
            val source = getSource()
            // Returning early still runs the finally block, but skips handleResult and onSuccess,
            // so a canceled task reports neither success nor error.
            if (this.isCanceled) {
                return
            }
            prepare(source)
            if (this.isCanceled) {
                return
            }
            val createResult = createResult()
            if (this.isCanceled) {
                return
            }
            handleResult(createResult)
            this.notification.onSuccess(this, createResult)
        } catch (e: Exception) {
            this.notification.onError(this, e)
            // The exception is rethrown after the notification records it, so the job framework
            // still sees the failure.
            throw e
        } finally {
            this.notification.finish()
        }
    }

    override fun onError(jobsPayload: Any?, reason: Throwable) {
        L.log("error " + this.taskId + "")
    }

    override fun buildNotification(jobsPayload: JobsPayload, progress: Map<InstantJob, InstantJob.Progress>, builder: NotificationCompat.Builder) {
        // The builder is updated only when the progress map has an entry for this job.
        if (progress[this] != null) {
            this.notification.updateNotification(this, builder)
        }
    }

    override fun onCancel(reason: Any?) {
        L.log("canceled " + this.taskId + "")
        this.notification.finish()
        // The flag is only read between steps in onExecute, so a step that is already running
        // completes before the cancel takes effect.
        this.isCanceled = true
    }

    open fun shouldSubmitImmediately(): Boolean {
        return false
    }

    companion object
}
