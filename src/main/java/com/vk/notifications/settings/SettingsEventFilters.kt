package com.vk.notifications.settings

import io.reactivex.functions.Predicate

/**
 * Passes the event the new-posts settings screen posts when its sources have changed.
 */
internal object NewPostsInvalidateFilter : Predicate<Any> {
    override fun test(event: Any) = event is NotificationsSettingsFragment.SettingsPlaceholder
}

/**
 * Passes only SettingInvalidateEvent instances.
 */
internal object SettingInvalidateFilter : Predicate<Any> {
    override fun test(event: Any) = event is SettingInvalidateEvent
}

/**
 * Passes only IncrementCommunitiesEvent instances.
 */
internal object IncrementCommunitiesFilter : Predicate<Any> {
    override fun test(event: Any) = event is IncrementCommunitiesEvent
}
