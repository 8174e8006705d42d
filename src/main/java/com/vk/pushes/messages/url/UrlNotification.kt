/*
 * Turns a push's data into a notification whose tap opens what UrlNotificationContentIntent builds
 * for it; a plain data map is first wrapped in UrlNotificationData.
 */
package com.vk.pushes.messages.url

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import com.vk.pushes.messages.base.SimpleNotification

/**
 * A push with a link ("url"): tapping it opens the link.
 */
open class UrlNotification(ctx: Context, val container: UrlNotificationData, bitmap: Bitmap?) : SimpleNotification(ctx, container, bitmap) {

    constructor(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : this(ctx, UrlNotificationData(data), bitmap)

    val pushId: String?
        get() = container["push_id"]

    /**
     * A new UrlNotificationContentIntent is made and invoked each time a builder is created, so
     * the intent always reflects this notification's current data.
     */
    override fun createContentIntent(): PendingIntent = UrlNotificationContentIntent(this, ctx)()
}
