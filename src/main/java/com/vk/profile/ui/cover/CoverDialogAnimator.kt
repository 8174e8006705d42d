package com.vk.profile.ui.cover

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.profile.presenter.BaseProfilePresenter
import com.vk.profile.ui.community.CommunityParallax

/**
 * Shows a single cover full screen and back. A tap opens a cover dialog (the presenter's
 * showCoverDialog, so Back dismisses it too) whose content, over the whole screen, holds the cover
 * alone; it fades in, and the cover is full screen once the fade ends (CoverAnimatorListener). A
 * tap or an upward fling there dismisses it: the cover goes back to its place in the header
 * (viewToHide, the page's content that the dialog hides), and the page stands as it was.
 */
class CoverDialogAnimator(private val pager: CoverViewPager, private val viewToHide: View, private val parallax: CommunityParallax,
                          private val presenter: BaseProfilePresenter<*>) {
    private var dialog: CoverDialog? = null

    /** Posted, so the cover changes its parent after the touch that asked. */
    fun toggle() {
        pager.post {
            val shown = dialog
            if (shown != null) shown.dismiss() else open()
        }
    }

    private fun open() {
        val place = pager.parent as ViewGroup
        val index = place.indexOfChild(pager)
        val params = pager.layoutParams
        val content = FrameLayout(pager.context)
        content.setBackgroundColor(Color.BLACK)
        val dialog = object : CoverDialog() {
            override val contentView: View = content

            override fun dismiss() {
                super.dismiss()
                this@CoverDialogAnimator.dialog = null
                content.animate().cancel()
                pager.fullScreen = false
                content.removeView(pager)
                place.addView(pager, index, params)
            }
        }
        this.dialog = dialog
        place.removeView(pager)
        content.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        presenter.showCoverDialog(dialog)
        content.post(DialogContentLayoutRunnable(dialog))
        content.alpha = 0f
        content.animate().alpha(1f).setDuration(250L)
                .setListener(CoverAnimatorListener(this, pager, content, viewToHide, parallax) { pager.fullScreen = this.dialog === dialog; Unit })
    }
}
