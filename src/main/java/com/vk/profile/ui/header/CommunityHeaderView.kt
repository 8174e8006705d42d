package com.vk.profile.ui.header

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.vk.core.utils.VerifyInfoHelper
import com.vk.imageloader.view.VKImageView
import com.vk.profile.data.cover.model.CommunityCoverModel
import com.vk.profile.data.cover.model.ImageCoverItem
import com.vk.profile.data.cover.model.VideoCoverItem
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.community.CommunityBorderedImageView
import com.vk.profile.ui.community.CommunityParallax
import com.vk.profile.ui.cover.CoverDialogAnimator
import com.vk.profile.ui.cover.CoverViewPager

/**
 * A community page's header: its cover, photo, name, status (label), the secondary label and two
 * buttons (join, addresses). Each variant gives its layout and its colours.
 */
abstract class CommunityHeaderView(context: Context) : LinearLayout(context) {

    abstract val layoutId: Int
    abstract val primaryButtonBackground: Int
    abstract val primaryButtonTextColor: Int
    abstract val primaryIconColor: Int
    abstract val secondaryButtonBackground: Int
    abstract val secondaryButtonTextColor: Int
    abstract val secondaryIconColor: Int
    abstract val verifyIconsTheme: VerifyInfoHelper.ColorTheme

    /** The cover: a picture (VKImageView) or the cover pages (CoverViewPager); null when the layout has none. */
    var groupCover: View?
    val profileName: TextView
    val label: TextView?
    val secondaryLabel: TextView?
    val profilePhoto: View
    val communityPhoto: CommunityBorderedImageView get() = profilePhoto as CommunityBorderedImageView

    /** The cover scrolls at half speed under the page (CommunityParallax). */
    private var hasParallax = false

    init {
        orientation = VERTICAL
        View.inflate(context, layoutId, this)
        groupCover = findViewById(R.id.profile_cover)
        profileName = findViewById(R.id.profile_name)
        label = findViewById(R.id.profile_status)
        secondaryLabel = findViewById(R.id.profile_header_secondary)
        profilePhoto = findViewById(R.id.profile_photo)
    }

    fun setHasParallax(parallax: Boolean) {
        hasParallax = parallax
    }

    fun setCircleAvatar(circle: Boolean) {
        ((profilePhoto as VKImageView).hierarchy as GenericDraweeHierarchy).roundingParams = if (circle) RoundingParams.asCircle() else null
    }

    /** The cover pages show the presenter's cover at the pager's width. */
    fun setupCover(pager: CoverViewPager, presenter: CommunityPresenter) {
        // Several live covers play in turn (CommunityCoverModel): a picture for 6 s, a video to its end; a tap moves on.
        val live = presenter.getProfile()?.liveCovers.orEmpty()
        if (live.size > 1) {
            val model = CommunityCoverModel(presenter)
            live.forEachIndexed { i, entry -> model.items.add((if (entry.videoUrl != null) VideoCoverItem(entry, model) else ImageCoverItem(entry, model)).also { it.position = i }) }
            model.initialize()
            pager.model = model
            model.setPager(pager)
            model.autoPlayAdapter.play()
            return
        }
        pager.setCovers(listOfNotNull(presenter.getCover()?.getImageByWidth(pager.measuredWidth)?.url))
        // A single cover has no next one: a tap shows it full screen, and back.
        if (pager.singleItem) {
            val animator = CoverDialogAnimator(pager, this, CommunityParallax(), presenter)
            pager.tapListener = { animator.toggle() }
        }
    }

    open fun bind(profile: ExtendedCommunityProfile, presenter: CommunityPresenter) {
        profileName.text = profile.name
        label?.text = profile.status
        (profilePhoto as VKImageView).load(profile.photo)
        if (profile.verified) {
            profileName.setCompoundDrawablesWithIntrinsicBounds(null, null, VerifyInfoHelper.createIcon16(true, false, context, verifyIconsTheme), null)
        }
        styleButton(findViewById(R.id.profile_join_button), primaryButtonBackground, primaryButtonTextColor, primaryIconColor)
        styleButton(findViewById(R.id.profile_addresses_button), secondaryButtonBackground, secondaryButtonTextColor, secondaryIconColor)
        val cover = groupCover ?: return
        cover.visibility = if (profile.coverPhoto == null) View.GONE else View.VISIBLE
        if (profile.coverPhoto == null) return
        // Both read the cover's measured width, so they run once it is laid out.
        if (cover is CoverViewPager) {
            val bindCover = CommunityHeaderViewBindCoverLambda(this, cover, presenter)
            cover.post { bindCover() }
        } else {
            val loader = CommunityHeaderViewBindCoverLoader(this, profile)
            cover.post { loader(cover) }
        }
    }

    private fun styleButton(button: TextView, background: Int, textColor: Int, iconColor: Int) {
        button.setBackgroundResource(background)
        button.setTextColor(ContextCompat.getColor(context, textColor))
        button.compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(context, iconColor))
    }
}
