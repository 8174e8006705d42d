/*
 * A menu row with a fixed title; a tap opens StoryViewFragment through a Navigator with no
 * arguments, on the activity the menu fragment is attached to.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.stories.StoryViewFragment

/**
 * The menu row that opens the stories viewer.
 */
class StoriesMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(StoryViewFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_stories
}
