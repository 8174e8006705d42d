package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.videos.VideosFragment
import com.vk.bridges.AuthBridge3
import com.vk.navigation.Navigator

/**
 * The menu row that opens the user's videos (VideosFragment: the added ones, album -2); a live
 * one among them opens its live screen.
 */
class LiveMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        object : Navigator(VideosFragment::class.java) {
            init {
                args.putInt("album_id", -2)
                args.putInt("uid", AuthBridge3.getInstance().userId())
            }
        }.open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_live
}
