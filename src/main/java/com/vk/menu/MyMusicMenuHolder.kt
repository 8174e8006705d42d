package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.music.playlist.ShowMusicOnClickListener

/** The menu row that opens the signed-in user's music. */
class MyMusicMenuHolder(group: ViewGroup, fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) = ShowMusicOnClickListener.onClick(v)

    override fun getTitleResId(): Int = R.string.menu_my_music
}
