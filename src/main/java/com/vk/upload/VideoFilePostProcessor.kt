/*
 * Acts as an RxJava mapping step that copies the job's title, description and file URL onto the
 * VideoFile from the server and passes the same object on.
 */
package com.vk.upload

import android.text.TextUtils
import com.vk.dto.common.VideoFile
import io.reactivex.functions.Function

internal class VideoFilePostProcessor(private val job: VideoUploadJob) : Function<VideoFile, VideoFile> {
    override fun apply(videoFile: VideoFile): VideoFile {
        if (!TextUtils.isEmpty(videoFile.url240) && videoFile.url240!!.contains(".vk.flv")) {
            videoFile.url240 = null
        }
        videoFile.title = job.title
        videoFile.description = job.description
        videoFile.url240 = job.fileUrl
        return videoFile
    }
}
