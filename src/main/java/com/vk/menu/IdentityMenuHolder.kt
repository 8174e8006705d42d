/*
 * A menu row with the fixed menu_identity title; a tap opens IdentityListFragment through a
 * Navigator built with no arguments, on the activity the menu fragment is attached to.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.identity.fragments.IdentityListFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the user's contact details.
 */
class IdentityMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(IdentityListFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_identity
}
