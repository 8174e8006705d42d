package com.vk.common.links

import com.vk.core.util.AppContextHolder
import com.vk.profile.ui.BaseProfileFragment

/**
 * Opens the page of a user (of a community for a negative id). The flag (open from a search)
 * changes nothing here.
 */
fun openProfile(uid: Int, flag: Boolean) {
    BaseProfileFragment.ProfileOpener(uid).open(AppContextHolder.context)
}
