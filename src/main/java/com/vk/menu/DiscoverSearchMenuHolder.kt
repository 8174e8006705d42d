package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.search.fragment.DiscoverSearchFragment

/**
 * The menu row that opens the tabbed search (all, people, music).
 */
class DiscoverSearchMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(DiscoverSearchFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.search_tabs_menu
}
