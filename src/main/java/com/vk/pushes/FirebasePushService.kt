package com.vk.pushes

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.vk.pushes.a.NotificationBuilder

class FirebasePushService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        if (isPushAllowed()) NotificationBuilder.createNotification(this, message.data)?.show(this)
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
