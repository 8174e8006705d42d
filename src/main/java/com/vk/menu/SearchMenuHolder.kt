/*
 * A menu row with a fixed title; a tap opens RestoreSearchFragment through a Navigator with no
 * arguments, on the activity the menu fragment is attached to, labelled menu_search.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.search.fragment.RestoreSearchFragment

/**
 * The menu row that opens the user search.
 */
class SearchMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(RestoreSearchFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_search
}
