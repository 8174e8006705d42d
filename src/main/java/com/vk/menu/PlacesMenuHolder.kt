package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.i.CheckInFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the places nearby (a place opens its check-ins).
 */
class PlacesMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(CheckInFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_places
}
