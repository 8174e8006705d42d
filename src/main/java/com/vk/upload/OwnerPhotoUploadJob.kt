package com.vk.upload

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.base.ApiRequest
import com.vk.core.util.AppContextHolder
import com.vk.newsfeed.items.posting.item.PostingItemPresenter
import com.vk.upload.base.PhotoUploadJob
import org.json.JSONObject

/**
 * A photo uploaded as the user's own photo (photos.getOwnerPhotoUploadServer, then photos.saveOwnerPhoto);
 * the result is the new photo's address, told to the app as the local event PostingItemPresenter.ACTION_PHOTO
 * (extras "id", "photo"); the user's own is kept with the account.
 */
class OwnerPhotoUploadJob(sourceFilePath: String, ownerId: Int) : PhotoUploadJob<String>(sourceFilePath, ownerId) {
    override val uploadMethod = "photos.getOwnerPhotoUploadServer"

    override fun requestUploadServer(): String = Request(uploadMethod) { it.getString("upload_url") }.execSync()

    override fun parseResponse(json: JSONObject): String = Request("photos.saveOwnerPhoto") { it.getString("photo_src") }
        .param("server", json.getString("server")).param("photo", json.getString("photo")).param("hash", json.getString("hash"))
        .execSync()

    override fun onResult(result: String?) {
        if (VKAccountManager.isCurrentUser(ownerId)) VKAccountManager.savePhoto(result)
        LocalBroadcastManager.getInstance(AppContextHolder.context)
            .sendBroadcast(Intent(PostingItemPresenter.ACTION_PHOTO).putExtra("id", ownerId).putExtra("photo", result))
    }

    /** A call of the method whose answer's "response" is read by [read]. */
    internal class Request<T>(method: String, private val read: (JSONObject) -> T) : ApiRequest<T>(method) {
        override fun parse(r: JSONObject) = read(r.getJSONObject("response"))
    }
}
