/*
 * A menu row with a fixed title; a tap opens ProfileOpener for the uid of the account current at
 * tap time, read from VKAccountManager, on the menu fragment's activity.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.profile.ui.BaseProfileFragment

/**
 * The menu row that opens the signed-in user's own page.
 */
class ProfileMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        BaseProfileFragment.ProfileOpener(VKAccountManager.getCurrent().uid).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_my_page
}
