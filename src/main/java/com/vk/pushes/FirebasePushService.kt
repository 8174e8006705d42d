package com.vk.pushes

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.vk.pushes.a.MessageNotificationCache
import com.vk.pushes.a.NotificationBuilder
import com.vk.pushes.a.PushTypes
import com.vk.attachpicker.events.NotificationCenter
import com.vk.newsfeed.presenters.EntriesListPresenter
import org.json.JSONObject

class FirebasePushService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // A post's promotion changed: a server event for the lists that show the post, not a notification.
        if (message.data["type"] == "easy_promote") return NotificationCenter.getInstance().post(EntriesListPresenter.EASY_PROMOTE, JSONObject(message.data as Map<*, *>))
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
