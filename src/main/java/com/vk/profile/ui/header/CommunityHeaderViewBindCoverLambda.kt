/*
 * A no-argument callback that asks the header to set up its cover, casting header.groupCover to
 * CoverViewPager and passing the held presenter.
 */
package com.vk.profile.ui.header

import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.cover.CoverViewPager

internal class CommunityHeaderViewBindCoverLambda(
    private val header: CommunityHeaderView,
    private val coverView: CoverViewPager,
    private val presenter: CommunityPresenter
) : () -> Unit {
    override fun invoke() {
        header.setupCover(header.groupCover as CoverViewPager, presenter)
    }
}
