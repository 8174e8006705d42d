package com.vk.upload

import com.dalsaza.lite.im.ImEngineProvider
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.models.Source
import com.vk.upload.base.FileUploadJob
import org.json.JSONObject

/**
 * A photo uploaded as a chat's photo (photos.getChatUploadServer, then messages.setChatPhoto with the upload
 * server's answer as its file); the engine then reloads the chat and tells its update (OnDialogUpdateEvent).
 */
class ChatPhotoUploadJob(sourceFilePath: String, private val dialogId: Int) : FileUploadJob<Int>(sourceFilePath) {
    override val uploadMethod = "photos.getChatUploadServer"

    override fun requestUploadServer(): String = OwnerPhotoUploadJob.Request(uploadMethod) { it.getString("upload_url") }
        .param("chat_id", dialogId - 2_000_000_000).execSync()

    override fun parseResponse(json: JSONObject): Int = OwnerPhotoUploadJob.Request("messages.setChatPhoto") { it.getInt("message_id") }
        .param("file", json.toString()).execSync()

    /** The engine reloads the chat from the server (stored), then tells its update. */
    override fun onResult(result: Int?) {
        val env = ImEngineProvider.getInstance().environment
        env.eventHelper.notifyDialogsUpdated(this, env.execute(this, DialogsGetByIdCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL, false, this))))
    }
}
