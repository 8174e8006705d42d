/*
 * A menu row titled with notifications_messages_title; a tap opens
 * NotificationsAdvancedSettingsFragment through a Navigator with no arguments, on the activity the
 * menu fragment is attached to.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.NotificationsAdvancedSettingsFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the message notification settings.
 */
class MessageNotificationsMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(NotificationsAdvancedSettingsFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.notifications_messages_title
}
