package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.poll.PollEditorFragment

/**
 * The menu row that opens the poll editor, for a poll of the user's own.
 */
class PollsMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        PollEditorFragment.Builder(VKAccountManager.getCurrent().uid).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_polls
}
