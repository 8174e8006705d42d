/*
 * A menu row with a fixed title; a tap opens DialogsFragment through a Navigator with no
 * arguments, on the activity the menu fragment is attached to.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.im.ui.fragments.DialogsFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the user's dialogs.
 */
class MessagesMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(DialogsFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_messages
}
