package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.lives.LivesPostListFragment
import com.vk.navigation.Navigator

/** The menu row that opens the live videos going on now (LivesPostListFragment, all stream types). */
class LivesMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(LivesPostListFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_lives
}
