package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.webapp.CommunityCreationFragment

/**
 * The menu row that opens the community creation web app.
 */
class CommunityCreationMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        CommunityCreationFragment.Builder().open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.community_create_menu
}
