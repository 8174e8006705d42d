package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.newsfeed.posting.PostingFragment

/**
 * The menu row that opens the posting screen (a new post on the user's wall).
 */
class PostingMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(PostingFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_posting
}
