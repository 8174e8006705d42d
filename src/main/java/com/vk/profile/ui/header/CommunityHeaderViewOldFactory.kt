/*
 * Builds the community header view that matches the current header type and whether the presenter
 * has a cover.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.view.ViewGroup
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment

object CommunityHeaderViewOldFactory {
    fun create(context: Context, presenter: CommunityPresenter): CommunityHeaderViewOld {
        // When headerType is 0, a cover selects the buttons variant and no cover selects the basic
        // one. Any other headerType selects the compact variant, whether or not there is a cover.
        val result = when {
            BaseProfileFragment.headerType == 0 && presenter.getCover() != null -> CommunityHeaderViewOldWithButtons(
                context
            )
            BaseProfileFragment.headerType == 0 -> CommunityHeaderViewOldBasic(
                context
            )
            else -> CommunityHeaderViewOldCompact(context)
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans its parent's width and
        // wraps its height.
        result.layoutParams = ViewGroup.LayoutParams(-1, -2)
        return result
    }
}
