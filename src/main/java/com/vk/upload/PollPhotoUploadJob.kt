package com.vk.upload

import com.vk.api.polls.PollsSavePhoto
import com.vk.api.polls.PoolsGetPhotoUploadServer
import com.vk.dto.polls.PhotoPoll
import com.vk.upload.base.FileUploadJob
import org.json.JSONObject

/** The upload of a photo as a poll's background: the polls' upload server, the file posted there, then polls.savePhoto. */
class PollPhotoUploadJob(sourceFilePath: String, private val ownerId: Int) : FileUploadJob<PhotoPoll>(sourceFilePath) {

    override val uploadMethod = "polls.getPhotoUploadServer"

    override fun requestUploadServer(): String = PoolsGetPhotoUploadServer(ownerId).toObservable().blockingFirst()

    override fun parseResponse(json: JSONObject): PhotoPoll =
        PollsSavePhoto(json.getString("photo"), json.getString("hash")).toObservable().blockingFirst()

    /** Runs the upload on the calling thread: the saved photo. */
    fun upload(): PhotoPoll? = parseResult(requestJson(sourceFilePath))
}
