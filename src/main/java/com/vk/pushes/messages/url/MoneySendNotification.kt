package com.vk.pushes.messages.url

import android.content.Context
import android.graphics.Bitmap

/**
 * A money transfer to the user; without a title of its own it is titled with the sender's name.
 */
class MoneySendNotification(ctx: Context, data: MoneySendData, bitmap: Bitmap?) : UrlNotification(ctx, data, bitmap) {

    /** The push's data with the transfer's other party, as the server told it (null if not). */
    class MoneySendData(data: Map<String, String>, val userId: Int?, val name: String?) : UrlNotificationData(data) {
        override val title: String?
            get() = super.title ?: name
    }
}
