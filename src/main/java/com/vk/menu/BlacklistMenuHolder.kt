/*
 * A menu row with a fixed title; each tap opens the blacklist screen through a new Navigator,
 * using the menu fragment's activity.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.k.BlacklistFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the blacklist.
 */
class BlacklistMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(BlacklistFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_blacklist
}
