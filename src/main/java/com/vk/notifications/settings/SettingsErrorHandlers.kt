package com.vk.notifications.settings

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/**
 * The settings could not be loaded; the list shows its error state and retry, this logs why.
 */
internal object SettingsLoadErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = L.e("Notification settings not loaded", error)
}

/**
 * The new-posts sources could not be counted; the last count stays.
 */
internal object WallSubscriptionsErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = L.e("Wall subscriptions not loaded", error)
}

/**
 * The ignored sources could not be counted; the last count stays.
 */
internal object IgnoredSourcesErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) = L.e("Ignored sources not loaded", error)
}
