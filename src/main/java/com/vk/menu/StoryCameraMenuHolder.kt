/*
 * A menu row with a fixed title; a tap opens the picker's StoryFragment through a Navigator with
 * no arguments, on the activity the menu fragment is attached to.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.attachpicker.fragment.StoryFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the picker's story page.
 */
class StoryCameraMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(StoryFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_story_camera
}
