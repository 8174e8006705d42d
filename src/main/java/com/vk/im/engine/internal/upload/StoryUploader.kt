package com.vk.im.engine.internal.upload

import android.net.Uri
import com.vk.api.internal.HttpPostCall
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_parsers.DocUploadServerParser
import com.vk.im.engine.internal.api_parsers.StoriesUploadParser
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachStory
import com.vk.im.engine.models.attaches.a.StoryUploadModels
import java.io.File

/**
 * Uploads a story made on the device: the upload server from stories.getVideoUploadServer (for a
 * reply, with the story it answers), the story's MP4 posted there; the server's answer is the
 * story (StoriesUploadParser), so nothing more is saved.
 */
internal class StoryUploader(
        env: ImEnvironment,
        attach: AttachStory
) : GenericUploader<AttachStory, String, StoryUploadModels, StoryUploadModels>(env, attach) {

    override fun accept(attach: Attach): Boolean = attach is AttachStory

    override fun getUploadServer(): String {
        val mc = MethodCall.Builder().method("stories.getVideoUploadServer")
                .allowRetry(true)
                .version("5.93")
        if (attach.parentId != 0) mc.param("reply_to_story", "${attach.parentOwnerId}_${attach.parentId}")
        return env.apiManager.executeMethod(mc.build(), DocUploadServerParser)
    }

    override fun doUpload(uploadServer: String, file: Uri): StoryUploadModels {
        val mc = HttpPostCall.Builder().url(uploadServer).file("video_file", file)
                .allowRetry(true)
                .timeout(env.config.uploadTimeout)
                .build()
        return env.apiManager.executePost(mc, this, StoriesUploadParser)
    }

    override fun doSave(upload: StoryUploadModels): StoryUploadModels = upload

    override fun onSaveResult(saveResult: StoryUploadModels): Attach =
            AttachStory(attach.localFile, attach.parentOwnerId, attach.parentId).apply {
                id = saveResult.uploadId
                ownerId = saveResult.ownerId
                accessKey = saveResult.accessKey
            }

    /**
     * Always throws; the upload reads the story's file through getLocalFile instead.
     */
    override fun getFile(): Nothing {
        throw NotImplementedError()
    }

    override fun getLocalFile(): Uri = Uri.fromFile(File(attach.localFile))

    override fun shouldSkipUpload(): Boolean = false
}
