/*
 * A callback given a laid-out view: it picks the cover image sized for that view's width and loads
 * its URL into the header's cover image view.
 */
package com.vk.profile.ui.header

import android.view.View
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.api.ExtendedCommunityProfile

internal class CommunityHeaderViewBindCoverLoader(
    private val header: CommunityHeaderView,
    private val profile: ExtendedCommunityProfile
) : (View) -> Unit {
    override fun invoke(view: View) {
        // measuredWidth is zero until the view has been measured.
        val size = profile.coverPhoto.getImageByWidth(view.measuredWidth).url
        (header.groupCover as VKImageView).load(size)
    }
}
