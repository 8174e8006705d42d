package com.vk.sharing

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalsaza.lite.R
import com.vk.sharing.action.ActionsInfo
import com.vk.sharing.attachment.AttachmentInfo

/**
 * The share sheet: while in-app sharing is on, an item opens the app's sheet (SharingActivity)
 * with its id (EXTRA_ATTACHMENT); text alone goes to the system's chooser.
 */
class Sharing private constructor(private val context: Context) {
    private var attachment: AttachmentInfo? = null
    private var actions: ActionsInfo? = null
    private var videoMode = false

    fun setAttachments(attachment: AttachmentInfo) = apply { this.attachment = attachment }

    fun setActions(actions: ActionsInfo) = apply { this.actions = actions }

    fun withAttachment(attachment: AttachmentInfo) = setAttachments(attachment)

    fun withActions(actions: ActionsInfo) = setActions(actions)

    fun share() = show()

    /** The sheet of the video player: titled for a video. */
    fun setVideoMode(videoMode: Boolean) = apply { this.videoMode = videoMode }

    fun show() {
        val send = sendIntent(actions?.text ?: attachment?.id ?: "")
        attachment?.let {
            send.putExtra(Intent.EXTRA_SUBJECT, it.title)
            if (actions?.internalEnabled != false) send.putExtra(EXTRA_ATTACHMENT, it.id)
        }
        if (send.hasExtra(EXTRA_ATTACHMENT)) {
            // The app's own sheet: its recipients get the item, "Other apps" the text.
            val sheet = Intent(context, SharingActivity::class.java).putExtras(send)
            if (context !is Activity) sheet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(sheet)
        } else {
            open(send, if (videoMode) R.string.sharing_title_video else R.string.sharing_title)
        }
    }

    /** Shares the text alone; a link gets the sheet's title for links. */
    fun showText(text: String, isLink: Boolean) {
        open(sendIntent(text), if (isLink) R.string.sharing_title_link else R.string.sharing_title)
    }

    private fun sendIntent(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    private fun open(send: Intent, title: Int) {
        val chooser = Intent.createChooser(send, context.getString(title))
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    companion object {
        const val EXTRA_ATTACHMENT = "com.dalsaza.lite.sharing.ATTACHMENT"

        @JvmStatic
        fun from(context: Context) = Sharing(context)
    }
}
