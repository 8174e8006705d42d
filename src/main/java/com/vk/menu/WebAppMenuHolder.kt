package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.webapp.VKConnect

/**
 * The menu row that opens the account settings page (a web-app screen).
 */
class WebAppMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        VKConnect.Builder().open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.webapp_menu
}
