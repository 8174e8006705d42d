/*
 * Uploads a photo meant for a wall post through the shared PhotoUploadJob flow. It first fetches a
 * wall upload server for ownerId. After the upload, it passes the reply's server, photo and hash
 * fields to PhotosSaveWallPhoto, which yields the saved PhotoAttachment. Both calls block until
 * their first result. The Serializer keeps only the file path and owner id, which is all the
 * constructor takes.
 */
package com.vk.upload

import com.vk.instantjobs.InstantJob
import com.vk.instantjobs.InstantJobSerializer
import com.vk.instantjobs.PersistedArgs
import com.vk.upload.base.PhotoUploadJob
import com.dalsaza.lite.api.photos.PhotosGetWallUploadServer
import com.dalsaza.lite.api.photos.PhotosSaveWallPhoto
import com.dalsaza.lite.attachments.PhotoAttachment
import org.json.JSONObject

class WallPhotoUploadJob(sourceFilePath: String, ownerId: Int) :
    PhotoUploadJob<PhotoAttachment>(sourceFilePath, ownerId) {
    protected override fun requestUploadServer(): String {
        return PhotosGetWallUploadServer(ownerId).toObservable().blockingFirst() as String
    }

    public override fun parseResponse(json: JSONObject): PhotoAttachment {
        return parsePhotoResponse(json)
    }

    @Throws(Exception::class)
    protected fun parsePhotoResponse(uploadResponseJsonObject: JSONObject): PhotoAttachment {
        // All three fields are required; getString throws JSONException if any of them is absent,
        // before the save request is sent.
        val server: String = uploadResponseJsonObject.getString("server")
        val photos_list: String = uploadResponseJsonObject.getString("photo")
        val hash: String = uploadResponseJsonObject.getString("hash")
        return PhotosSaveWallPhoto(ownerId, server, photos_list, hash)
            .toObservable()
            .blockingFirst() as PhotoAttachment
    }

    protected override val uploadMethod: String = "photos.getWallUploadServer"

    class Serializer : InstantJobSerializer<WallPhotoUploadJob> {
        override fun getTypeName(): String {
            return "UploadDocumentJob"
        }

        override fun deserializeJob(args: PersistedArgs): InstantJob {
            return deserialize(args)
        }

        override fun serialize(job: WallPhotoUploadJob, args: PersistedArgs) {
            args.putString("filepath", job.sourceFilePath)
            args.putInt("ownerId", job.ownerId)
        }

        fun deserialize(args: PersistedArgs): WallPhotoUploadJob {
            return WallPhotoUploadJob(args.getString("filepath"), args.getInt("ownerId"))
        }
    }
}
