package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.h.GroupsFragment
import com.vk.navigation.Navigator

/** The menu row that opens the user's communities, with the events apart (GroupsFragment). */
class GroupsMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(GroupsFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_groups
}
