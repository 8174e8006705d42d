/*
 * A menu row with a fixed title; a tap opens MusicSearchFragment through a Navigator with no
 * arguments, on the menu fragment's activity, labelled menu_music_catalog.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.music.search.MusicSearchFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the music catalogue search.
 */
class MusicMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(MusicSearchFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_music_catalog
}
