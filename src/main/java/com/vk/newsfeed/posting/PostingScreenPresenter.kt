package com.vk.newsfeed.posting

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.PendingDocumentAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.fragments.filepicker.FilePickerBuilder
import com.vk.bus.RxBus
import com.vk.core.util.RxUtil
import com.vk.core.util.ToastUtils
import com.vk.dto.common.Attachment
import com.vk.instantjobs.InstantJobManager
import com.vk.newsfeed.c.PostingDraftInteractor
import com.vk.newsfeed.posting.dto.PostingDraft
import com.vk.newsfeed.posting.helpers.PostingAttachmentsHelper
import com.vk.newsfeed.posting.viewpresenter.attachments.adapter.PostingAttachmentsAdapter
import com.vk.newsfeed.posting.viewpresenter.poster.PosterPostingPresenter
import com.vk.newsfeed.posting.viewpresenter.text.TextPostingPresenter
import com.vk.upload.DocumentUploadJob
import com.vk.upload.WallPhotoUploadJob
import com.vk.upload.base.UploadUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * The posting screen's presenter. On creation it restores the user's last draft and loads the
 * communities the user may post on (then the wall can be chosen). The text is typed in the plain
 * field or on a poster; photos picked from the device are uploaded to the wall (WallPhotoUploadJob)
 * and shown in the attachments grid (at most [MAX_ATTACHMENTS]), documents picked there are shown at once,
 * uploaded to the wall's documents (DocumentUploadJob) and saved in their place; send posts it all with wall.post,
 * with the settings (friends only, a postponed publication). A screen closed unsent keeps its post
 * as the draft (or drops the draft when the post is empty); a sent post removes it.
 */
class PostingScreenPresenter(
    private val fragment: PostingFragment,
    textView: PostingContracts.PostingTextViewContract,
    posterView: PostingContracts.PosterViewContract
) : PostingPresenter, PostingAttachmentsAdapter.Presenter, PostingAttachmentsHelper.AttachFilter {

    val textPresenter = TextPostingPresenter(textView)
    val posterPresenter = PosterPostingPresenter(posterView) { setPosterEnabled(false) }
    private val textView = textView
    private val postResponseHelper = PostResponseHelper(this)
    private val attachments = ArrayList<Attachment>()
    private val uploadIds = HashSet<Int>()
    private val attachmentsHelper = PostingAttachmentsHelper(this)
    /** The uploads of documents picked on the device, by upload id; the path each attached document came from. */
    private val documentUploads = HashMap<Int, PendingDocumentAttachment>()
    private val devicePaths = HashMap<Attachment, String>()
    private val disposables = CompositeDisposable()
    private var draftId = -1L
    private var sending = false
    private var sent = false

    private val interactor = PostingInteractor()
    private var groups: List<Group> = emptyList()

    /** The wall the post goes to: the user's, or (below zero) a community's. */
    var ownerId = VKAccountManager.getCurrent().getUid()
        private set

    /** The post's settings: seen by friends only; published at that moment (seconds; 0: now). */
    var friendsOnly = false
    var publishDate = 0L

    var attachmentsAdapter: PostingAttachmentsAdapter? = null
        set(value) {
            field = value
            value?.setItems(attachments)
        }

    override fun getPostResponseHelper(): PostResponseHelper = postResponseHelper

    override fun onCreate() {
        disposables.add(PostingDraftInteractor.loadLastDraftId().subscribe({ id ->
            if (id != -1L) disposables.add(PostingDraftInteractor.loadDraft(id).subscribe({ restore(it) }, RxUtil.emptyConsumer()))
        }, RxUtil.emptyConsumer()))
        disposables.add(interactor.loadGroups().subscribe({ list ->
            groups = list
            fragment.setOwnerChoice(interactor.hasGroups)
        }, RxUtil.emptyConsumer()))
        disposables.add(RxBus.instance.events.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
            if (event is UploadUtils && (uploadIds.contains(event.id) || documentUploads.containsKey(event.id))) onUpload(event)
        })
    }

    private fun restore(draft: PostingDraft) {
        draftId = draft.id
        attachments.clear()
        attachments.addAll(draft.attachments)
        attachmentsAdapter?.setItems(attachments)
        if (draft.posterBackgroundId != 0) {
            textView.setEditTextEnabled(false)
            posterPresenter.enable(draft.text, draft.posterBackgroundId)
        } else {
            textPresenter.setText(draft.text)
        }
        PostingDraftInteractor.trackDraftOpen()
    }

    /** The post's text: the poster's when it is on, else the plain field's. */
    val text: String get() = if (posterPresenter.isEnabled) posterPresenter.text else textPresenter.text

    fun togglePoster() = setPosterEnabled(!posterPresenter.isEnabled)

    /** Moves the text onto the poster, or back to the plain field. */
    fun setPosterEnabled(enabled: Boolean) {
        if (enabled == posterPresenter.isEnabled) return
        if (enabled) {
            textView.setEditTextEnabled(false)
            posterPresenter.enable(textPresenter.text, 0)
        } else {
            textView.setEditTextEnabled(true)
            textPresenter.setText(posterPresenter.disable())
        }
    }

    /** Asks which wall to post on: the user's own or one of the communities. */
    fun chooseOwner() {
        val context = fragment.context ?: return
        val names = listOf(context.getString(R.string.posting_owner_self)) + groups.map { it.name }
        AlertDialog.Builder(context).setItems(names.toTypedArray()) { _, which ->
            ownerId = if (which == 0) VKAccountManager.getCurrent().getUid() else -groups[which - 1].id
            fragment.setOwnerName(names[which])
        }.show()
    }

    /** The file picker picks a document to attach. */
    fun attachDocument() {
        if (attachments.size + uploadIds.size >= MAX_ATTACHMENTS) {
            ToastUtils.showToast(fragment.getString(R.string.posting_attachments_limit, MAX_ATTACHMENTS))
            return
        }
        fragment.startActivityForResult(FilePickerBuilder().intent(fragment.activity), PostingFragment.PICK_DOCUMENT)
    }

    /** A picked document not attached yet shows at once and is uploaded to the user's wall documents. */
    fun onDocumentPicked(path: String) {
        val file = File(path)
        val uid = VKAccountManager.getCurrent().getUid()
        val picked = PendingDocumentAttachment(Document(0, uid, file.name, file.extension, file.length().toInt(), path, null))
        if (attachmentsHelper.documentsFromDevice(listOf(picked)).isEmpty()) return
        val job = DocumentUploadJob(path, uid, DocumentUploadJob.Target.WALL)
        val id = ++lastUploadId
        documentUploads[id] = picked
        devicePaths[picked] = path
        attachments.add(picked)
        attachmentsAdapter?.setItems(attachments)
        job.setUploadId(id).setNotificationTitle(fragment.getString(R.string.posting_document_upload)).setNotificationText(file.name)
        InstantJobManager.submit(job)
    }

    /** A document picked on the device is attached when one from the same path is (pending or saved). */
    override fun isAttached(attachment: Attachment) =
        attachment is PendingDocumentAttachment && devicePaths.containsValue(attachment.document.url)

    /** A given path (a recent photo) is attached at once; else [picker] (the file picker unless given) picks one. */
    fun attachPhoto(path: String? = null, picker: Intent? = null) {
        if (attachments.size + uploadIds.size >= MAX_ATTACHMENTS) {
            ToastUtils.showToast(fragment.getString(R.string.posting_attachments_limit, MAX_ATTACHMENTS))
            return
        }
        if (path != null) return onPhotoPicked(path)
        fragment.startActivityForResult(picker ?: FilePickerBuilder().intent(fragment.activity), PostingFragment.PICK_PHOTO)
    }

    /** Uploads the picked photo to the user's wall photos; it joins the attachments when saved. */
    fun onPhotoPicked(path: String) {
        val job = WallPhotoUploadJob(path, VKAccountManager.getCurrent().getUid())
        val id = ++lastUploadId
        uploadIds.add(id)
        job.setUploadId(id).setNotificationTitle(fragment.getString(R.string.posting_photo_upload))
            .setNotificationText(path.substringAfterLast('/'))
        InstantJobManager.submit(job)
    }

    private fun onUpload(upload: UploadUtils) {
        val result = upload.result
        val pending = documentUploads[upload.id]
        if (pending != null) {
            if (!upload.succeeded && !upload.failed) return
            documentUploads.remove(upload.id)
            val path = devicePaths.remove(pending)
            val index = attachments.indexOf(pending)
            if (index < 0) return
            if (upload.succeeded && result is Document) {
                val saved = attachmentsHelper.documentAttachments(listOf(result)).first()
                attachments[index] = saved
                if (path != null) devicePaths[saved] = path
            } else {
                attachments.removeAt(index)
                ToastUtils.showToast(R.string.posting_document_upload_failed)
            }
            attachmentsAdapter?.setItems(attachments)
            return
        }
        if (upload.succeeded && result is PhotoAttachment) {
            uploadIds.remove(upload.id)
            attachments.add(result)
            attachmentsAdapter?.setItems(attachments)
        } else if (upload.failed) {
            uploadIds.remove(upload.id)
            ToastUtils.showToast(R.string.posting_photo_upload_failed)
        }
    }

    override fun removeAttachment(attachment: Attachment) {
        attachments.remove(attachment)
        devicePaths.remove(attachment)
        attachmentsAdapter?.setItems(attachments)
    }

    override fun moveAttachment(from: Int, to: Int) {
        attachments.add(to, attachments.removeAt(from))
        attachmentsAdapter?.setItems(attachments)
    }

    fun send() {
        val message = text.trim()
        if (sending) return
        if (attachments.any { it is PendingDocumentAttachment }) {
            ToastUtils.showToast(R.string.posting_document_upload)
            return
        }
        if (message.isEmpty() && attachments.isEmpty()) {
            ToastUtils.showToast(R.string.posting_empty)
            return
        }
        sending = true
        val attached = attachments.mapNotNull {
            when (it) {
                is PhotoAttachment -> "photo${it.photo.ownerId}_${it.photo.id}"
                is DocumentAttachment -> "doc${it.document.ownerId}_${it.document.id}"
                else -> null
            }
        }.joinToString(",")
        val background = if (posterPresenter.isEnabled) posterPresenter.selectedId else 0
        disposables.add(WallPost(ownerId, message, attached, background, friendsOnly, publishDate)
            .toObservable(AndroidSchedulers.mainThread())
            .subscribe({ postResponseHelper.onSuccess(it) }, ErrorConsumer(this)))
    }

    fun onPosted(postId: Int) {
        sending = false
        sent = true
        if (draftId != -1L) {
            PostingDraftInteractor.removeDraft(draftId)
            PostingDraftInteractor.trackDraftPost()
        }
        fragment.activity?.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_POST_ID, postId))
        fragment.activity?.finish()
    }

    fun onPostFailed() {
        sending = false
    }

    override fun finishWithResult(result: ArrayList<String>) {
        fragment.activity?.setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(RESULT_FILES, result))
        fragment.activity?.finish()
    }

    override fun onDestroy() {
        disposables.dispose()
        if (sent) return
        // A document still uploading is not kept, as a photo still uploading is not.
        val kept = ArrayList(attachments.filter { it !is PendingDocumentAttachment })
        if (text.isBlank() && kept.isEmpty()) {
            if (draftId != -1L) PostingDraftInteractor.removeDraft(draftId)
            return
        }
        val background = if (posterPresenter.isEnabled) posterPresenter.selectedId else 0
        PostingDraftInteractor.saveDraft(PostingDraft(draftId, text, background, kept), draftId == -1L)
            .subscribe(RxUtil.emptyConsumer(), RxUtil.emptyConsumer())
    }

    companion object {
        const val MAX_ATTACHMENTS = 10
        const val RESULT_POST_ID = "post_id"
        const val RESULT_FILES = "files"
        /** The posting screen's upload ids, apart from those of other screens' uploads. */
        private var lastUploadId = 1_000_000
    }
}
