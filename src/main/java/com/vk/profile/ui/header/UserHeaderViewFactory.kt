/*
 * Chooses the user header: the compact variant when BaseProfileFragment.headerType is 0, and the
 * full variant for any other value.
 */
package com.vk.profile.ui.header

import android.content.Context
import com.vk.profile.ui.BaseProfileFragment

object UserHeaderViewFactory {

    fun create(context: Context): UserHeaderView {
        return if (BaseProfileFragment.headerType == 0) {
            UserHeaderViewCompact(context)
        } else {
            UserHeaderViewFull(context)
        }
    }
}
