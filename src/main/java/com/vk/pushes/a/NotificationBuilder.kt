/*
 * Turns raw push data, a map of string fields, into a notification object chosen by its "type"
 * field, or into null when none should be shown. createNotification first loads the optional
 * image, then dispatches through an ordered when. Message types go to buildTypedNotification,
 * which reads MessageNotificationCache; a money transfer first fetches transfer details; and any
 * unmatched type falls back to a URL notification. The image, cache and transfer lookups are each
 * read through RxExt2.blockingGetOrNull before a notification is built.
 */
package com.vk.pushes.a

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.vk.api.money.MoneyGetTransfer
import com.vk.core.extensions.RxExt2
import com.vk.dto.common.NotificationImage
import com.vk.imageloader.ImageSize
import com.vk.imageloader.VKImageLoader
import com.vk.pushes.messages.ShowMessageNotification
import com.vk.pushes.messages.ValidateActionNotification
import com.vk.pushes.messages.ValidateDeviceNotification
import com.vk.pushes.messages.base.BaseNotification
import com.vk.pushes.messages.base.SimpleNotification
import com.vk.pushes.messages.url.BirthdayNotification
import com.vk.pushes.messages.url.ChatMessageNotification
import com.vk.pushes.messages.url.CommentNotification
import com.vk.pushes.messages.url.FriendFoundNotification
import com.vk.pushes.messages.url.FriendRequestNotification
import com.vk.pushes.messages.url.GroupInviteNotification
import com.vk.pushes.messages.url.MessageNotification
import com.vk.pushes.messages.url.MessageNotification.MessageNotificationContainer
import com.vk.pushes.messages.url.MissedCallNotification
import com.vk.pushes.messages.url.MoneyRequestNotification
import com.vk.pushes.messages.url.MoneySendNotification
import com.vk.pushes.messages.url.MoneySendNotification.MoneySendData
import com.vk.pushes.messages.url.MsgRequestAcceptedNotification
import com.vk.pushes.messages.url.MsgRequestPendingNotification
import com.vk.pushes.messages.url.PostNotification
import com.vk.pushes.messages.url.TagPhotoNotification
import com.vk.pushes.messages.url.UrlNotification
import com.dalsaza.lite.NotificationUtils
import com.dalsaza.lite.NotificationUtils.Type
import com.dalsaza.lite.utils.L
import org.json.JSONArray

object NotificationBuilder {

    /**
     * A missing "type" returns null before any image is loaded; otherwise the image is fetched
     * whenever "image" is present, even if the branch chosen later returns null.
     */
    fun createNotification(context: Context, data: Map<String, String>): BaseNotification? {
        val type = data["type"] ?: return null
        var image: Bitmap? = null
        if (data["image"] != null) {
            image = loadPushImage(data)
        }
        when {
            // Branch order matters: a type in PushTypes.all() takes the typed path even if it also
            // appears in groupTypes(), since the first matching branch returns.
            PushTypes.all().contains(type) -> return buildTypedNotification(context, type, data, image)
            "message_request" == type -> return MsgRequestPendingNotification(context, data, image)
            "message_request_accepted" == type -> return MsgRequestAcceptedNotification(
                context,
                data,
                image
            )
            "friend_found" == type -> return FriendFoundNotification(context, data, image)
            "friend" == type -> return FriendRequestNotification(context, data, image)
            PushTypes.groupTypes().contains(type) -> return GroupInviteNotification(context, data, image)
            "comment" == type -> return CommentNotification(context, data, image)
            "post" == type -> return PostNotification(context, data, image)
            "tag_photo" == type -> return TagPhotoNotification(context, data, image)
            "birthday" == type -> return BirthdayNotification(context, data, image)
            "money_send" == type -> return buildMoneySendNotification(context, data, image)
            "money_request" == type -> return MoneyRequestNotification(context, data, image)
            "validate_action" == type -> return ValidateActionNotification(context, data, image)
            "validate_device" == type -> return ValidateDeviceNotification(context, data, image)
            "show_message" == type -> return ShowMessageNotification(context, data, image)
            "missed_call" == type -> return MissedCallNotification(context, data, image)
        }

        // A type that matches no branch falls back to a URL notification, which is null without a
        // non-empty "url".
        return buildUrlNotification(context, data, image)
    }

    /**
     * Returns null when "image" is absent; a type listed in PushTypes.imageTypes() is fetched with
     * getBitmapForImageType, any other with getBitmap, and a null from either becomes no image.
     */
    private fun loadPushImage(data: Map<String, String>): Bitmap? {
        val imageUrl = getImageUrl(data)
        imageUrl?.let {
            val imageType = data["image_type"]

            return if (PushTypes.imageTypes().contains(imageType))
                RxExt2.blockingGetOrNull(VKImageLoader.getBitmapForImageType(it))
            else
                RxExt2.blockingGetOrNull(VKImageLoader.getBitmap(it))
        }

        return null
    }

    private fun buildUrlNotification(
        context: Context,
        data: Map<String, String>,
        image: Bitmap?
    ): BaseNotification? {
        return if (TextUtils.isEmpty(data["url"])) null else UrlNotification(context, data, image)
    }

    private fun buildMoneySendNotification(
        context: Context,
        data: Map<String, String>,
        image: Bitmap?
    ): BaseNotification {
        // optInt yields 0 for a missing or non-numeric field, so absent ids reach MoneyGetTransfer
        // as 0.
        val json = SimpleNotification.Payload.parser.toJson(data)
        val txId = json.optInt("tx_id")
        val fromId = json.optInt("from_id")
        val toId = json.optInt("to_id")
        val transfer = RxExt2.blockingGetOrNull(MoneyGetTransfer(txId, fromId, toId).toObservable())
        // If the transfer lookup gives null, userId and name are both null and the notification is
        // still built.
        val userId = transfer?.userId
        val name = transfer?.name

        return MoneySendNotification(context, MoneySendData(data, userId, name), image)
    }

    private fun buildTypedNotification(
        context: Context,
        type: String,
        data: Map<String, String>,
        image: Bitmap?
    ): BaseNotification? {
        // Repeats the caller's membership check, so any other type logs an error and returns null.
        if (!PushTypes.all().contains(type)) {
            L.e("Unexpected push type")
            return null
        }
        // Only "msg" maps to PrivateMessages; every other type in PushTypes.all() counts as
        // ChatMessages, and the same split picks MessageNotification or ChatMessageNotification
        // below.
        val notificationType =
            if ("msg" == type)
                Type.PrivateMessages
            else Type.ChatMessages

        L.debug("[Push]: NotificationUtils.areNotificationsEnabled = ${NotificationUtils.areNotificationsEnabled(context, notificationType)}")
        // If the user has turned off this notification category, nothing is built.
        if (!NotificationUtils.areNotificationsEnabled(context, notificationType)) {
            return null
        }

        val container =
            MessageNotificationContainer(data)
        val lastMessages = MessageNotificationCache.getSortedMessages(container.peerId)
        L.debug("[Push]: lastMessages.isEmpty = ${lastMessages.isEmpty()}")
        // The notification shows the cached history, so the push must already be stored through
        // MessageNotificationCache.cachePushData or updateMessages before createNotification runs;
        // an empty cache for the peer gives null.
        if (lastMessages.isEmpty()) {
            return null
        }

        return if ("msg" == type) {
            MessageNotification(context, container, image, lastMessages)
        } else {
            ChatMessageNotification(context, container, image, lastMessages)
        }
    }

    /**
     * Parses "image" as a JSON array of NotificationImage entries and picks the URL for the 56dp
     * size; a value that is not a JSON array makes the JSONArray constructor throw JSONException,
     * which is not caught here.
     */
    fun getImageUrl(data: Map<String, String>): String? {
        val images = data["image"]
        images?.let {
            val imagesArray = JSONArray(it)
            val imagesArrayList = NotificationImage.parse(imagesArray)
            return imagesArrayList.getUrl(ImageSize.SIZE_56DP.size)
        }
        return null
    }
}
