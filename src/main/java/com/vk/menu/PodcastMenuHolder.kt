/*
 * A menu row with a fixed title; a tap opens PodcastsListLauncher for the current account's uid,
 * read from VKAccountManager at tap time, on the menu fragment's activity.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.music.podcasts.list.PodcastsListFragment

/**
 * The menu row that opens the signed-in user's podcast episodes.
 */
class PodcastMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        PodcastsListFragment.PodcastsListLauncher(VKAccountManager.getCurrent().getUid()).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_podcasts
}
