package com.vk.pushes

import com.google.firebase.messaging.FirebaseMessagingService

class FirebasePushService : FirebaseMessagingService() {

    companion object {
        /**
         * True only while PushBridge reports pushes as enabled.
         */
        private fun isPushAllowed(): Boolean {
            return PushBridge.getInstance().isEnabled()
        }
    }
}
