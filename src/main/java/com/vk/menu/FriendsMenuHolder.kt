package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.friends.recommendations.FriendsImportFragment

/**
 * The menu row that finds friends among the device's Google contacts.
 */
class FriendsMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        FriendsImportFragment.Builder(FriendsImportFragment.ImportType.GOOGLE).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_friends_import
}
