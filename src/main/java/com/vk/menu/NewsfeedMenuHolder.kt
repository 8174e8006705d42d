package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.newsfeed.NewsfeedFragment

/**
 * The menu row that opens the news feed.
 */
class NewsfeedMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        NewsfeedFragment.NewsfeedFragmentBuilder().open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_news
}
