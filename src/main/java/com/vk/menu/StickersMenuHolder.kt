/*
 * A menu row with a fixed title; a tap opens the sticker store through stickersBridge with an
 * empty list, and requires an attached fragment, since the activity is unwrapped with !!.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.stickers.a.stickersBridge

/**
 * The menu row that opens the sticker store.
 */
class StickersMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        stickersBridge.navigation().openStore(fragment.activity!!, emptyList())
    }

    override fun getTitleResId(): Int = R.string.menu_stickers
}
