/*
 * Builds the tap action for a device-validation notification. Invoking it wraps an activity intent
 * in a PendingIntent. The intent carries the push data, type, stat, url and device token.
 */
package com.vk.pushes.messages

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.vk.pushes.PushOpenActivity
import com.vk.pushes.messages.base.BaseNotification

internal class ValidateDeviceContentIntent(private val notification: ValidateDeviceNotification, private val ctx: Context) : () -> PendingIntent {

    override fun invoke(): PendingIntent {
        val intent = createPendingIntent()
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this request code and replaces
        // its extras with these.
        return PendingIntent.getActivity(ctx, BaseNotification.NOTIFICATION_FLAG, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createPendingIntent(): Intent {
        val intent = PushOpenActivity.createIntent(ctx,
                notification.pushData,
                "validate_device",
                notification.payload["type"],
                notification.payload["stat"]
        )
        // The action takes part in PendingIntent matching, so it is set from the same request
        // code.
        intent.setAction("${BaseNotification.NOTIFICATION_FLAG}")
        intent.putExtra("url", notification.payload.url)
        intent.putExtra("device_token", notification.payload.deviceToken)
        return intent
    }
}
