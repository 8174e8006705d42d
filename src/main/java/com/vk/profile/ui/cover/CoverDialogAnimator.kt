package com.vk.profile.ui.cover

import android.view.View
import com.vk.profile.ui.community.CommunityParallax

/**
 * Shows the cover full screen and back: the page's content over it (viewToHide) fades out or in;
 * the pager is full screen once the fade-out ends and back in the header once the fade-in ends.
 */
class CoverDialogAnimator(private val pager: CoverViewPager, private val viewToHide: View, private val parallax: CommunityParallax) {

    fun toggle() {
        val open = !pager.fullScreen
        viewToHide.animate().alpha(if (open) 0f else 1f).setDuration(250L)
                .setListener(CoverAnimatorListener(this, pager, pager.pager, viewToHide, parallax) { pager.fullScreen = open; Unit })
    }
}
