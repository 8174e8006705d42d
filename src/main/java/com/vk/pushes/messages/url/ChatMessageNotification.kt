/*
 * Specializes MessageNotification for chat messages: it passes the context, container, optional
 * bitmap and recent messages to the base class unchanged, and only reports the ChatMessages
 * notification type.
 */
package com.vk.pushes.messages.url

import android.content.Context
import android.graphics.Bitmap
import com.vk.dto.pushes.PushMessage
import com.dalsaza.lite.NotificationUtils

class ChatMessageNotification(ctx: Context, container: MessageNotification.MessageNotificationContainer,
                              bitmap: Bitmap?, lastMessages: List<PushMessage?>) : MessageNotification(ctx, container, bitmap, lastMessages) {
    override val notificationType: NotificationUtils.Type
        get() = NotificationUtils.Type.ChatMessages
}
