package com.vk.pushes

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.vk.pushes.a.MessageNotificationCache
import com.vk.pushes.a.NotificationBuilder
import com.vk.pushes.a.PushTypes

class FirebasePushService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        if (!isPushAllowed()) return
        // A message push joins its dialog's kept messages, which its notification lists.
        if (PushTypes.all().contains(message.data["type"])) MessageNotificationCache.cachePushData(message.data)
        NotificationBuilder.createNotification(this, message.data)?.show(this)
    }

    companion object {
        /**
         * True only while PushBridge reports pushes as enabled.
         */
        private fun isPushAllowed(): Boolean {
            return PushBridge.getInstance().isEnabled()
        }
    }
}
