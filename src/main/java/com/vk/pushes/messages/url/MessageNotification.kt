package com.vk.pushes.messages.url

import android.app.NotificationManager
import com.vk.pushes.NotificationChannelsController
import com.vk.pushes.messages.im.MessageGroupNotification

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.NotificationCompat
import com.dalsaza.lite.NotificationUtils
import com.vk.dto.pushes.PushMessage

/**
 * New messages in a private dialog: one notification a dialog, listing its last messages (oldest
 * first), opening the dialog's link.
 */
open class MessageNotification(ctx: Context, private val messageContainer: MessageNotificationContainer,
                               bitmap: Bitmap?, private val lastMessages: List<PushMessage?>) : UrlNotification(ctx, messageContainer, bitmap) {

    open val notificationType: NotificationUtils.Type
        get() = NotificationUtils.Type.PrivateMessages

    override val tag: String?
        get() = notificationType.name
    override val notificationId: Int
        get() = messageContainer.peerId

    override fun createBuilder(): NotificationCompat.Builder {
        val style = NotificationCompat.InboxStyle()
        val texts = lastMessages.filterNotNull().map { it.text }
        texts.forEach { style.addLine(it) }
        return super.createBuilder().setGroup("message_group").setStyle(style).setContentText(texts.lastOrNull()).setNumber(texts.size)
    }

    /** Two or more new messages of the dialog also show the one "N new messages" summary. */
    override fun show(notificationManager: NotificationManager) {
        super.show(notificationManager)
        val count = lastMessages.filterNotNull().size
        if (count > 1) {
            MessageGroupNotification(ctx, count, NotificationChannelsController.channelIdOrDefault(payload["channel_id"])).show(notificationManager)
        }
    }

    /**
     * A message push's data: the dialog (peer_id), the message (msg_id) and its text; a message
     * with no text (only attachments) shows its alternative text.
     */
    class MessageNotificationContainer(data: Map<String, String>) : UrlNotificationData(data) {
        val peerId: Int = data["peer_id"]?.toIntOrNull() ?: 0
        val messageId: Int = data["msg_id"]?.toIntOrNull() ?: 0
        val alternativeText: String? = data["alternative_text"]
        val extraText: String? = data["extra_text"]
        val useAlternativeText: Boolean = text.isNullOrEmpty()
    }
}
