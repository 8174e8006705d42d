/*
 * A menu row with a fixed title; a tap opens NotificationsContainerFragment through a Navigator
 * with no arguments, on the activity the menu fragment is attached to, labelled
 * menu_notifications.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.notifications.NotificationsContainerFragment

/**
 * The menu row that opens the notifications screen.
 */
class NotificationsMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(NotificationsContainerFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_notifications
}
