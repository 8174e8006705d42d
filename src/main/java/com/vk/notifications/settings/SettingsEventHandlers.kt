package com.vk.notifications.settings

import com.dalsaza.lite.R
import com.vk.lists.AbstractPaginatedView
import io.reactivex.functions.Consumer

/**
 * Loads the settings screen's list again (from the server), when its view is there.
 */
private fun reloadSettings(fragment: NotificationsSettingsFragment) {
    fragment.view?.findViewById<AbstractPaginatedView>(R.id.paginatedView)?.helper?.reload()
}

/**
 * A setting has changed on the server: the screen shows the settings as the server now has them.
 */
internal class SettingInvalidateHandler(private val fragment: NotificationsSettingsFragment) : Consumer<Any> {
    override fun accept(event: Any) = reloadSettings(fragment)
}

/**
 * A community's notifications were turned on: the screen reloads, with the server's new counts.
 */
internal class IncrementCommunitiesHandler(private val fragment: NotificationsSettingsFragment) : Consumer<Any> {
    override fun accept(event: Any) = reloadSettings(fragment)
}
