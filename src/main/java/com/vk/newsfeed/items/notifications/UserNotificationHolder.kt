package com.vk.newsfeed.items.notifications

import android.view.ViewGroup
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.view.UserNotificationView
import com.vk.newsfeed.controllers.NewsfeedController

/**
 * A notification card of the feed. Its Hide button hides the card on the server; then the feed
 * hears of it (event [EVENT_UPDATED], see [updateNotification]) and takes the card away.
 */
class UserNotificationHolder(parent: ViewGroup) : RecyclerHolder<UserNotification>(UserNotificationView(parent.context)) {

    init {
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        (itemView as UserNotificationView).onHideCallback = { updateNotification(it, true) }
    }

    override fun bind(item: UserNotification) {
        (itemView as UserNotificationView).notification = item
    }

    companion object {
        /** Posted with a [Update] when a card changed or went away. */
        const val EVENT_UPDATED = 1400

        /** Tells the feed that a card is done with (hidden: to be taken away) or changed. */
        @JvmStatic
        fun updateNotification(notification: UserNotification, hidden: Boolean) {
            NewsfeedController.notifications().post(EVENT_UPDATED, Update(notification, hidden))
        }
    }

    class Update(val notification: UserNotification, val hidden: Boolean)
}
