/*
 * A community header styled for white content over the cover. Its init block recolors the name,
 * the labels and the avatar border in white tones. Its property overrides hand the
 * CommunityHeaderView base the layout, button, icon and verify-badge resources for this theme.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.widget.LinearLayout
import com.vk.core.extensions.TextViewExt
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.ContextExt
import com.vk.core.utils.VerifyInfoHelper
import com.vk.profile.ui.community.CommunityBorderedImageView
import com.dalsaza.lite.R

class WhiteThemeHeader(context: Context) : CommunityHeaderView(context) {

    init {
        setHasParallax(true)
        orientation = LinearLayout.VERTICAL
        setCircleAvatar(true)
        // findViewById here relies on the header's child views already existing when this init
        // block runs.
        groupCover = this.findViewById(R.id.profile_cover)
        TextViewExt.setTextColorRes(this.profileName, R.color.white)
        // label and secondaryLabel may be null, so each is copied to a local and recolored only
        // when present.
        val label = this.label
        if (label != null) {
            TextViewExt.setTextColorRes(label, R.color.white_60)
        }
        val secondaryLabel = this.secondaryLabel
        if (secondaryLabel != null) {
            TextViewExt.setTextColorRes(secondaryLabel, R.color.white_60)
        }

        // The cast assumes profilePhoto is a CommunityBorderedImageView. Both colors are resolved
        // from resources to color ints through the context before being set.
        val communityBorderedImageView = profilePhoto as CommunityBorderedImageView
        communityBorderedImageView.setPrimaryColor(ContextExt.getColor(context, R.color.white))
        communityBorderedImageView.setWasViewedColor(ContextExt.getColor(context, R.color.white_70))
        communityPhoto.setBorderRes(R.drawable.profile_header_border)
        VKThemeHelper.applyTheme(this, true)
    }

    override val layoutId: Int
        get() = R.layout.community_header_old_white_theme

    override val primaryButtonBackground: Int
        get() = R.drawable.profile_header_button_primary_white

    override val primaryButtonTextColor: Int
        get() = R.color.blue_basic

    override val primaryIconColor: Int
        get() = R.color.text_observed_primary_dark

    override val secondaryButtonBackground: Int
        get() = R.drawable.profile_header_button_secondary_white

    override val secondaryButtonTextColor: Int
        get() = 2131100275

    override val secondaryIconColor: Int
        get() = R.color.white

    override val verifyIconsTheme: VerifyInfoHelper.ColorTheme
        get() = VerifyInfoHelper.ColorTheme.white
}
