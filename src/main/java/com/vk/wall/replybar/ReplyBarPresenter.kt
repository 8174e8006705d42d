package com.vk.wall.replybar

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.upload.UploadListener
import com.dalsaza.lite.upload.tasks.WallPhotoUploadTask
import com.vk.api.wall.WallCreateComment
import com.vk.dto.stickers.StickerItem
import com.vk.instantjobs.InstantJobManager
import com.vk.wall.post.ErrorConsumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The reply bar's presenter: what the bar sends besides its text (a sticker from its keyboard)
 * becomes a comment on the post; onCommentAdded hears the new comment's id. A photo picked is
 * uploaded, a progress dialog open meanwhile, for the next comment to carry.
 */
class ReplyBarPresenter(private val ownerId: Int, private val postId: Int, private val onCommentAdded: (Int) -> Unit) : UploadListener {

    private val disposables = CompositeDisposable()
    private var upload: Dialog? = null
    private var attachment: String? = null

    fun sendSticker(stickerId: Int, stickerItem: StickerItem, stickerReferrer: String) {
        disposables.add(WallCreateComment(ownerId, postId, "", stickerId).toUiObservable()
                .subscribe(Consumer { onCommentAdded(it) }, ErrorConsumer))
    }

    /** Uploads the photo at path; cancelling the progress dialog cancels the upload. */
    fun uploadPhoto(context: Context, path: String) {
        val task = WallPhotoUploadTask(path, VKAccountManager.getCurrent().getUid()) { onPhotoUploaded(it) }
        val dialog = ProgressDialog(context)
        dialog.setMessage(context.getString(R.string.loading))
        dialog.setOnCancelListener(`ReplyBarPresenter$UploadCancelListener`(task, this))
        dialog.show()
        upload = dialog
        InstantJobManager.submit(task)
    }

    private fun onPhotoUploaded(photo: PhotoAttachment) {
        val dialog = upload ?: return
        dialog.dismiss()
        upload = null
        attachment = "photo${photo.photo.ownerId}_${photo.photo.id}"
    }

    override fun onUploadCancelled() {
        upload = null
    }

    /** The photo uploaded for the next comment ("photoOWNER_ID"), handed over once; else null. */
    fun takeAttachment() = attachment.also { attachment = null }

    fun onDestroy() {
        upload?.cancel()
        upload = null
        disposables.dispose()
    }
}
