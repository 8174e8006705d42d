/*
 * Runs one upload as an instant job in a fixed queue and group. It calls the subclass steps
 * prepare, getSourcePath, requestJson and parseResult in that order and passes the parsed value to
 * onResult. Progress lives in one UploadUtils object, which is created only after setUploadId gets
 * a nonzero id, and every change to it is posted on RxBus. Success and failure each show
 * notification 10, set their flag and publish before the superclass handler runs. The setters
 * return this, so they chain.
 */
package com.vk.upload.base

import android.content.Context
import android.os.Parcelable
import android.support.v4.app.NotificationCompat
import com.vk.bus.RxBus
import com.vk.core.util.AppContextHolder
import com.vk.instantjobs.InstantJob
import com.vk.pushes.NotificationChannelsController
import com.vk.pushes.a.NotificationHelper
import com.dalsaza.lite.jobs.JobsPayload
import com.dalsaza.lite.jobs.VkInstantJob
import org.json.JSONObject

/**
 * Base upload job: parses the JSON response into a result and publishes its progress on the bus
 */
abstract class UploadJob<T> : VkInstantJob(), UploadingJob {

    /**
     * Stays 0 until setUploadId receives a nonzero id, and only code in this class can write it.
     */
    var uploadId = 0
        private set

    private var progressState: UploadUtils? = null

    private var showWhenSubmit = false
    private var notificationTitle: String = ""
    private var notificationText: String = ""

    /**
     * Returns this so it can chain with the notification setters; an id of 0 leaves the job with
     * no progress state.
     */
    fun setUploadId(uploadId: Int): UploadJob<T> {
        initProgress(uploadId)
        return this
    }

    override fun getQueueName(): String {
        return "UploadTaskQueue"
    }

    override fun getGroup(payload: JobsPayload): String {
        return "default"
    }

    private fun initProgress(uploadId: Int) {
        // Zero means no id: progressState stays null, so every later update and publish is skipped
        // while the upload itself still runs.
        if (uploadId == 0) return

        this.uploadId = uploadId
        // Starts at 0 of 1 with all flags false, so a listener sees 0 percent until doUpload sets
        // 1 of 1.
        progressState = UploadUtils(uploadId, 0, 1)
    }

    @Throws(Exception::class)
    protected open fun prepare() {
    }

    @Throws(Exception::class)
    protected abstract fun getSourcePath(): String

    @Throws(Exception::class)
    protected abstract fun requestJson(sourcePath: String): JSONObject

    @Throws(Exception::class)
    protected abstract fun parseResult(json: JSONObject): T

    protected open fun onResult(result: T) {

    }

    override fun updateProgress(progress: Int, total: Int, isIndeterminate: Boolean) {
        // Overwrites both counts on the shared object and posts it again; for example, 3 of 10
        // replaces the initial 0 of 1.
        progressState?.apply {
            this.progress = progress
            this.total = total
            publishProgress()
        }
    }

    override fun doUpload(payload: JobsPayload, progressListener: InstantJob.ProgressListener) {
        prepare()
        // An exception from any step leaves this method before the progress object is marked
        // complete.
        requestJson(getSourcePath()).let {
            parseResult(it)
        }.apply {
            onResult(this)
            progressState?.progress = 1
            progressState?.total = 1
            progressState?.started = true
            // Only a Parcelable result travels on the bus; a parsed model that implements
            // Parcelable is attached, while a plain String becomes null.
            progressState?.result = if (this is Parcelable) this else null
            publishProgress()
        }
    }

    override fun buildNotification(payload: JobsPayload, progress: Map<InstantJob, InstantJob.Progress>, builder: NotificationCompat.Builder) {
        // Shows an indeterminate bar (max 0, progress 0) with the system upload icon and the title
        // and text from the setters.
        builder
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setOnlyAlertOnce(true)
            .setProgress(0, 0, true)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
    }

    override fun onSuccess(result: Any?) {
        showNotification()
        // The flag is published before super.onSuccess runs, so bus listeners see the outcome
        // ahead of the base class.
        progressState?.succeeded = true
        publishProgress()
        super.onSuccess(result)
    }

    override fun onError(error: Any?, reason: Throwable) {
        showNotification()
        // The failed flag is published before super.onError, in the same order as onSuccess.
        progressState?.failed = true
        publishProgress()
        super.onError(error, reason)
    }

    override fun getNotificationCondition(): InstantJob.NotificationShowCondition {
        /**
         * Use condition [InstantJob.NotificationShowCondition.WHEN_SUBMIT]
         * if you want to show a notification when the job is scheduled
         */
        return if (showWhenSubmit) {
            InstantJob.NotificationShowCondition.WHEN_SUBMIT
        } else {
            InstantJob.NotificationShowCondition.WHEN_UI_INVISIBLE
        }
    }

    fun setNotificationTitle(notificationTitle: String): UploadJob<T> {
        this.notificationTitle = notificationTitle
        return this
    }

    fun setNotificationText(notificationText: String): UploadJob<T> {
        this.notificationText = notificationText
        return this
    }

    override fun ensureNotificationChannel(payload: JobsPayload) {
        NotificationChannelsController.createUploadsGroupChannel(context)
    }

    override fun getNotificationId(payload: JobsPayload): Int {
        // This is the same id, 10, that showNotification passes, so both refer to one notification
        // slot.
        return 10
    }

    private fun showNotification() {
        NotificationHelper.showNotification(context, 10)
    }

    private fun publishProgress() {
        progressState?.apply {
            // Hands the bus the same UploadUtils instance each time; later updates change it in
            // place.
            RxBus.instance.post(this)
        }
    }

    /**
     * Read from AppContextHolder on each access instead of being stored in the job.
     */
    protected val context: Context
        get() = AppContextHolder.context
}
