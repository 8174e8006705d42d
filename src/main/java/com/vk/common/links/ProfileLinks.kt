package com.vk.common.links

import android.net.Uri
import com.vk.core.util.AppContextHolder

/**
 * Opens the page of a user (of a community for a negative id) through the app's link handler,
 * as the link "profile:ID"; flag is handed on to it.
 */
fun openProfile(uid: Int, flag: Boolean) {
    LinkProcessor.process(AppContextHolder.context, Uri.parse("profile:$uid"), flag, null, null, null, null, null)
}
