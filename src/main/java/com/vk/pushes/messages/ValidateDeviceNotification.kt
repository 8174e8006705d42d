package com.vk.pushes.messages

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import com.vk.pushes.messages.base.SimpleNotification

/**
 * A request to confirm a sign-in from a new device: tapping it opens the confirmation page ("url").
 */
class ValidateDeviceNotification(ctx: Context, override val payload: ValidateDeviceData, bitmap: Bitmap?) : SimpleNotification(ctx, payload, bitmap) {

    constructor(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : this(ctx, ValidateDeviceData(data), bitmap)

    val pushData: String?
        get() = payload["push_id"]

    override fun createContentIntent(): PendingIntent = ValidateDeviceContentIntent(this, ctx)()

    class ValidateDeviceData(data: Map<String, String>) : Payload(data) {
        val url: String? get() = data["url"]
        val deviceToken: String? get() = data["device_token"]
    }
}
