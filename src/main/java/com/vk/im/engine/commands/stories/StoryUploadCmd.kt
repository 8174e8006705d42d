package com.vk.im.engine.commands.stories

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.upload.StoryUploader
import com.vk.im.engine.models.attaches.AttachStory

/** Uploads a story made on the device (StoryUploader); the result is the story as the server keeps it. */
class StoryUploadCmd(private val story: AttachStory) : BaseImEngineCmd<AttachStory>() {
    override fun execute(env: ImEnvironment): AttachStory = StoryUploader(env, story).upload() as AttachStory
}
