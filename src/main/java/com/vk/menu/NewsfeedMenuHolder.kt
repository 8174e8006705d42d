package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.newsfeed.NewsfeedSectionBuilder

/**
 * The menu row that opens the news feed.
 */
class NewsfeedMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        NewsfeedSectionBuilder().open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_news
}
