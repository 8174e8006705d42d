/*
 * A menu row whose tap opens VideoCatalogFragment through a Navigator on the menu fragment's
 * activity; its title comes from a string resource.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.catalog.video.b.VideoCatalogFragment
import com.vk.navigation.Navigator

/**
 * The menu row that opens the video catalog.
 */
class VideoCatalogMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(VideoCatalogFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_video_catalog
}
