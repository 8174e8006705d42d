package com.vk.upload

import android.content.Intent
import android.net.Uri
import com.dalsaza.lite.api.video.VideoSave
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.VideoFile
import com.vk.upload.base.FileUploadJob
import org.json.JSONObject
import java.io.File

/**
 * The upload of a video file: video.save creates the video and names the upload address, the file
 * is posted there, and the uploaded video (post-processed: the job's title, description and the
 * file's own address to play) goes out in the UPLOAD_DONE broadcast.
 */
class VideoUploadJob(sourceFilePath: String, val title: String, val description: String) : FileUploadJob<VideoFile>(sourceFilePath) {
    /** The picked file's address: the uploaded video plays from it on this device. */
    val fileUrl: String = Uri.fromFile(File(sourceFilePath)).toString()
    private var ownerId = 0

    override val uploadMethod: String
        get() = "video.save"

    @Throws(Exception::class)
    override fun requestUploadServer(): String {
        // Blocks until the answer arrives: not on the main thread.
        val saved = VideoSave(title, description).toObservable().blockingFirst()
        ownerId = saved.ownerId
        return saved.uploadUrl
    }

    override fun parseResponse(json: JSONObject): VideoFile? {
        val video = VideoFile()
        video.ownerId = ownerId
        video.videoId = json.getInt("video_id")
        return VideoFilePostProcessor(this).apply(video)
    }

    override fun onResult(result: VideoFile?) {
        AppContextHolder.context.sendBroadcast(Intent("com.vkontakte.android.UPLOAD_DONE").putExtra("result", result),
                "com.dalsaza.lite.permission.ACCESS_DATA")
    }
}
