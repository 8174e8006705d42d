/*
 * Runs the upload in three steps. prepare fetches the wall upload server's URL. createResult posts
 * the file there with OkHttp and saves the returned server, photo and hash fields through
 * PhotosSaveWallPhoto. handleResult hands the photo to onDone on the main thread. The running
 * request is kept in call, and one OkHttpClient is shared by every instance.
 */
package com.dalsaza.lite.upload.tasks

import android.os.Handler
import android.os.Looper
import com.dalsaza.lite.api.photos.PhotosGetWallUploadServer
import com.dalsaza.lite.api.photos.PhotosSaveWallPhoto
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.jobs.JobsPayload
import com.vk.instantjobs.InstantJob
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

/**
 * Uploads the photo at path to the owner's wall photos and saves it there; onDone hears the saved
 * photo on the main thread unless the task was cancelled.
 */
class WallPhotoUploadTask(private val path: String, private val ownerId: Int, private val onDone: (PhotoAttachment) -> Unit) : HTTPFileUploadTask<PhotoAttachment>() {

    /**
     * Empty until prepare sets it, so createResult depends on prepare having run first.
     */
    private var server = ""

    override fun getSource() = path

    override fun prepare(source: String) {
        server = PhotosGetWallUploadServer(ownerId).toObservable().blockingFirst()
    }

    override fun createResult(): PhotoAttachment? {
        val file = File(path)
        val request = client.newCall(Request.Builder().url(server)
                .header("Content-Disposition", "attachment; filename=\"" + file.name + "\"")
                .post(RequestBody.create(MediaType.parse("image/jpeg"), file)).build())
        // Stored before execute, so the request can be reached through call while it runs.
        call = request
        // use reads the whole body and closes the response. A missing body throws a
        // NullPointerException, and a body that is not JSON throws a JSONException.
        val json = JSONObject(request.execute().use { it.body()!!.string() })
        // A cancel that arrives during the upload stops the task here, before the photo is saved.
        if (isCanceled) return null
        return PhotosSaveWallPhoto(ownerId, json.getString("server"), json.getString("photo"), json.getString("hash")).toObservable().blockingFirst()
    }

    override fun handleResult(result: PhotoAttachment?) {
        // isCanceled is checked again on the main thread, since a cancel can arrive after the
        // result but before the posted block runs.
        Handler(Looper.getMainLooper()).post { if (result != null && !isCanceled) onDone(result) }
    }

    override fun doUpload(payload: JobsPayload, progressListener: InstantJob.ProgressListener) = onExecute()

    override fun ensureNotificationChannel(payload: JobsPayload) = createNotificationChannel(payload)

    override fun getNotificationId(payload: JobsPayload) = taskId

    override fun getQueueName() = "UploadTaskQueue"

    override fun getNotificationCondition() = notificationShowCondition

    private companion object {
        /**
         * Shared by all tasks, so its connection and thread pools are created only once.
         */
        val client = OkHttpClient()
    }
}
