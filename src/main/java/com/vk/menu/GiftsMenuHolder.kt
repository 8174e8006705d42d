/*
 * A menu row with a fixed title; a tap opens GiftsCatalogFragment through a Navigator with no
 * arguments, on the menu fragment's activity, and the base bind shows the title.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.g.GiftsCatalogFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the gifts catalogue.
 */
class GiftsMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(GiftsCatalogFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_gifts
}
