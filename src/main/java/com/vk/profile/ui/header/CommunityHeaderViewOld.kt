package com.vk.profile.ui.header

import android.content.Context
import android.view.View
import com.dalsaza.lite.R
import com.vk.core.utils.VerifyInfoHelper

/** The community header on the app's own background; CommunityHeaderViewOldFactory picks the variant. */
abstract class CommunityHeaderViewOld(context: Context) : CommunityHeaderView(context) {
    override val layoutId get() = R.layout.community_header_old
    override val primaryButtonBackground get() = R.drawable.profile_header_button_primary
    override val primaryButtonTextColor get() = R.color.white
    override val primaryIconColor get() = R.color.white
    override val secondaryButtonBackground get() = R.drawable.profile_header_button_secondary
    override val secondaryButtonTextColor get() = R.color.blue_basic
    override val secondaryIconColor get() = R.color.blue_basic
    override val verifyIconsTheme get() = VerifyInfoHelper.ColorTheme.normal
}

/** A community with a cover: the cover above the photo, name and buttons. */
class CommunityHeaderViewOldWithButtons(context: Context) : CommunityHeaderViewOld(context)

/** A community without a cover: no cover. */
class CommunityHeaderViewOldBasic(context: Context) : CommunityHeaderViewOld(context) {
    init {
        groupCover?.visibility = View.GONE
        groupCover = null
    }
}

/** The compact header: no cover, no status line. */
class CommunityHeaderViewOldCompact(context: Context) : CommunityHeaderViewOld(context) {
    init {
        groupCover?.visibility = View.GONE
        groupCover = null
        label?.visibility = View.GONE
    }
}
