package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.music.attach.controllers.AttachMusicFragment
import com.vk.navigation.Navigator

/** The menu row that opens the attach-music screen, which hands back the tapped track. */
class AttachMusicMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(AttachMusicFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_attach_music
}
