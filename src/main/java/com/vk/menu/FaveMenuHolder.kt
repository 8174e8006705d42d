/*
 * Opens the bookmarks tabs screen, FaveTabFragment, through a Navigator with no arguments on the
 * menu fragment's activity; the label is always menu_fave.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.fave.fragments.FaveTabFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the bookmarks screen.
 */
class FaveMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(FaveTabFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_fave
}
