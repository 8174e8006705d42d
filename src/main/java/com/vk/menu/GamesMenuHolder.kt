/*
 * A menu row with a fixed title; a tap opens GamesRequestFragment through a Navigator with no
 * arguments, on the activity the menu fragment is attached to.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.GamesRequestFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the games' requests.
 */
class GamesMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(GamesRequestFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_games_requests
}
