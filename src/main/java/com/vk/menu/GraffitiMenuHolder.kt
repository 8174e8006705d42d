package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.attachpicker.fragment.GraffitiFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the user's recent graffiti (GraffitiFragment), where a new one is drawn.
 */
class GraffitiMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(GraffitiFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_graffiti
}
