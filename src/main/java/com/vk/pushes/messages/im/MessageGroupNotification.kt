/*
 * Posts one summary notification for the message_group group. It shows a new-messages title and a
 * text with the plural count. Tapping it opens the messages screen through ImBridge.
 */
package com.vk.pushes.messages.im

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import com.vk.im.ui.bridges.ImBridge
import com.vk.pushes.messages.base.BaseNotification
import com.dalsaza.lite.R

class MessageGroupNotification(private val ctx: Context,
                               private val count: Int,
                               private val channelId: String
) : BaseNotification() {
    /**
     * A fixed id and a null tag mean each show replaces the previous summary instead of adding
     * another.
     */
    override val notificationId = 3
    override val tag: Nothing? = null

    /**
     * The count picks the plural form and also fills its placeholder. For example, 5 selects the
     * form for five and shows 5.
     */
    override fun createNotification(): Notification =
        NotificationCompat.Builder(ctx, channelId)
                .setContentTitle(ctx.getString(R.string.new_messages) as CharSequence)
                .setContentText(ctx.resources.getQuantityString(R.plurals.messages, count, count) as CharSequence)
                .setSmallIcon(R.drawable.ic_logo_push_silhouette)
                .setColor(ContextCompat.getColor(ctx, R.color.accent))
                .setGroup("message_group")
                .setGroupAlertBehavior(2)
                .setAutoCancel(true)
                .setCategory("msg")
                .setGroupSummary(true)
                .setContentIntent(createContentIntent())
                .build()

    /**
     * Uses the shared request code, so an existing matching PendingIntent is updated.
     */
    private fun createContentIntent(): PendingIntent =
        PendingIntent.getActivity(ctx,
                NOTIFICATION_FLAG,
                ImBridge.get().intents().createMessagesIntent(ctx),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
}
