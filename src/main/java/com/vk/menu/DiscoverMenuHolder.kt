package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.discover.DiscoverFragment
import com.vk.navigation.Navigator

/** The menu row that opens the discover screen. */
class DiscoverMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(DiscoverFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_discover
}
