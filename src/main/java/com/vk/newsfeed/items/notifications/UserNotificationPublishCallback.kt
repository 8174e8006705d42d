/*
 * Reports the result of publishing from a notification holder. Success marks that holder's
 * notification as updated, and failure shows a toast or an API error message.
 */
package com.vk.newsfeed.items.notifications

import android.view.ViewGroup
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.ToastUtils
import com.dalsaza.lite.R
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.utils.PostPublisher

internal class UserNotificationPublishCallback(private val holder: UserNotificationHolder, private val group: ViewGroup) : PostPublisher.PostPublisherCallback {

    override fun onPublished() {
        // The cast throws if holder.item is not a UserNotification.
        UserNotificationHolder.updateNotification(holder.item as UserNotification, true)
    }

    override fun onError(ex: VKApiExecutionException?) {
        // A null exception carries no API detail, so a generic error string is shown instead.
        if (ex == null)
            ToastUtils.showToast(holder.getString(R.string.profile_background_error_unknown))
        else ApiUtils.showError(group.context, ex)
    }
}
