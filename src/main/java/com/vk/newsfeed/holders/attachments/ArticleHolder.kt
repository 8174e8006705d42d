/*
 * Renders an article attachment as a feed card and handles taps on the card and on its optional
 * favourite button. bind() does nothing unless the attachment is an ArticleAttachment. It sets a
 * background colour, then shows either a draft or blacklisted status row, or the title, the owner
 * name with a badge, and an image. It ends by refreshing the fave button. A card tap opens either
 * the article's plain link or ArticleFragment; fave toggling goes through FaveController, whose
 * callbacks refresh the button.
 */
package com.vk.newsfeed.holders.attachments

import android.graphics.Color
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.articles.ArticleFragment
import com.vk.articles.preload.QueryParameters
import com.vk.common.links.LinkProcessor
import com.vk.common.view.SolidColorView
import com.vk.core.extensions.setEndDrawable
import com.vk.core.util.AppContextHolder
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.dpToPx
import com.vk.extensions.find
import com.vk.extensions.isFastClick
import com.vk.extensions.setVisible
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveMetaInfo
import com.vk.imageloader.postprocessors.StoryPreviewPostProcessor
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfaces3
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.ArticleAttachment

abstract class ArticleHolder(@LayoutRes layoutId: Int, group: ViewGroup) :
    BaseAttachmentHolder(layoutId, group), View.OnClickListener, AttachmentsPreviewInterfaces3 {

    private val divider: View = itemView.find(R.id.divider)
    private val photoView: VKImageView = itemView.find(R.id.photo)
    private val colorView: SolidColorView = itemView.find(R.id.color)
    private val linkContainer: LinearLayout = itemView.find(R.id.link_container)
    private val photoContainer: ViewGroup = itemView.find(R.id.photo_container)
    private val titleView: TextView = itemView.find(R.id.title)
    /**
     * Declared nullable and only touched through safe calls, so a subclass layout without this id
     * just skips the subtitle work.
     */
    private val subtitleView: TextView? = itemView.find(R.id.subtitle)
    private val imageContainer: ViewGroup = itemView.find(R.id.image_container)
    private val statusContainer: LinearLayout = itemView.find(R.id.status_container)
    private val statusIcon: ImageView = itemView.find(R.id.status_icon)
    private val statusText: TextView = itemView.find(R.id.status_text)
    /**
     * Nullable like subtitleView; when it is absent, all fave handling leaves the view tree
     * untouched.
     */
    private val faveButton: ImageView? = itemView.find(R.id.fave_btn)

    init {
        val resources = resources
        colorView.cornerRadius = resources.dpToPx(4.0f)
        itemView.setOnClickListener(this)
        // The whole card uses onClick(), while the fave button has its own handler so that a fave
        // tap does not open the article.
        faveButton?.setOnClickListener(this::onFaveClick)
    }

    private fun onFaveClick(view: View) {
        val attachment = attachment

        if (attachment is ArticleAttachment) {
            // Both callbacks run later, after the holder may have been rebound; comparing with the
            // current attachment keeps a late result from repainting another article's button.
            FaveController.toggleFave(context, attachment, FaveMetaInfo(ref = ref),
                    { _, faveAtt ->
                        if (faveAtt == this.attachment) {
                            updateFaveButton()
                        }
                    },
                    { faveAtt ->
                        if (faveAtt == this.attachment) {
                            updateFaveButton()
                        }
                    })
        }
    }

    /**
     * Shows or hides the button through shouldShowFave() and mirrors article.isFaved into
     * isActivated; it runs at the end of every bind and from the fave callbacks.
     */
    private fun updateFaveButton() {
        if (shouldShowFave()) {
            faveButton?.visibility = View.VISIBLE

            val attachment = attachment
            if (attachment is ArticleAttachment) {
                faveButton?.isActivated = attachment.article.isFaved
            }
        } else {
            faveButton?.visibility = View.GONE
        }
    }

    /**
     * The button is hidden when FaveController reports the feature disabled or when the bound
     * entry is itself a FaveEntry.
     */
    private fun shouldShowFave() = FaveController.isEnabled() && newsEntry !is FaveEntry

    /**
     * An outside listener goes only on the divider; the card keeps this holder as its own click
     * listener.
     */
    override fun setClickListener(listener: View.OnClickListener) {
        divider.setOnClickListener(listener)
    }

    override fun bind(entry: NewsEntry?) {
        val attachment = attachment

        if (attachment !is ArticleAttachment) return

        val bgUrl = attachment.imageUrl
        val isAvailable = attachment.isAvailable

        // Darkened background only when there is a cover or an owner avatar to show
        if (!TextUtils.isEmpty(bgUrl) || !TextUtils.isEmpty(attachment.article.owner?.getUrl(200))) {
            // There are two fixed colours, chosen by availability, and they apply only when a
            // cover URL or an owner URL at size 200 exists.
            if (isAvailable) {
                colorView.setColor(0x7F000000)
            } else {
                colorView.setColor(-0x33C2C2C3)
            }
        } else {
            // With no image source at all, the shared placeholderColor fills the card.
            colorView.setColor(placeholderColor)
        }

        // Unavailable articles get a disabled card, but onClick still sends them to their plain
        // link when tapped.
        itemView.isEnabled = attachment.isAvailable

        // When an article is both draft and blacklisted, the blacklisted icon and text win because
        // that flag is tested first.
        if (attachment.isDraft || attachment.isBlacklisted) {
            photoView.visibility = View.INVISIBLE
            statusContainer.visibility = View.VISIBLE
            linkContainer.visibility = View.GONE

            if (attachment.isBlacklisted) {
                statusIcon.setImageResource(R.drawable.ic_article_deleted_24)
                statusText.setText(R.string.article_blacklisted)
            } else {
                statusIcon.setImageResource(R.drawable.ic_article_draft_24)
                statusText.setText(R.string.article_draft)
            }
        } else {
            statusContainer.visibility = View.GONE
            linkContainer.visibility = View.VISIBLE
            titleView.text = attachment.article.title

            val owner = attachment.article.owner
            subtitleView?.text = owner?.name
            // Badge shown next to the owner name
            val verifyInfo = owner?.verifyInfo
            // The order matters: strict beats everything, and verified plus favourite is tested
            // before verified alone. For example, isVerified and isFavorite both true gives
            // ic_verified_subscribed_blue, not the blue check. 0 means no badge.
            val icon = when {
                verifyInfo == null -> 0
                verifyInfo.isStrict -> R.drawable.ic_stat_club_strict
                verifyInfo.isVerified && verifyInfo.isFavorite -> R.drawable.ic_verified_subscribed_blue
                verifyInfo.isVerified -> R.drawable.ic_verified_blue
                verifyInfo.isFavorite -> R.drawable.ic_heart_16
                else -> 0
            }
            // The badge is always set, so a recycled view with a badge from an earlier owner is
            // overwritten, including by 0.
            subtitleView?.let { it.setEndDrawable(icon) }

            // Restricted articles hide the photo and show photoContainer instead of
            // imageContainer, with white title and subtitle.
            if (attachment.isRestricted) {
                photoView.visibility = View.INVISIBLE
                photoContainer.visibility = View.VISIBLE
                imageContainer.visibility = View.GONE
                titleView.setTextColor(ContextCompat.getColor(parentGroup.context, R.color.white))
                subtitleView?.setTextColor(ContextCompat.getColor(parentGroup.context, R.color.white))
            } else {
                photoContainer.visibility = View.GONE
                imageContainer.visibility = View.VISIBLE

                // The cover image wins. Only when there is no cover does the owner's URL at size
                // 200 load, with blurPostprocessor applied.
                if (!TextUtils.isEmpty(bgUrl) || !TextUtils.isEmpty(owner?.avatar)) {
                    if (!TextUtils.isEmpty(bgUrl)) {
                        // The postprocessor is reset because this view may still carry
                        // blurPostprocessor from an earlier bind.
                        photoView.setPostprocessor(null)
                        photoView.visibility = View.VISIBLE
                        photoView.load(bgUrl)
                        titleView.setTextColor(Color.WHITE)
                        subtitleView?.setTextColor(Color.WHITE)
                    } else {
                        photoView.setPostprocessor(blurPostprocessor)
                        photoView.visibility = View.VISIBLE
                        photoView.load(owner?.getUrl(200))
                        titleView.setTextColor(Color.WHITE)
                        subtitleView?.setTextColor(Color.WHITE)
                    }
                } else {
                    // With neither image, the view is cleared so that a recycled holder does not
                    // keep showing the last picture.
                    photoView.setPostprocessor(null)
                    photoView.visibility = View.INVISIBLE
                    photoView.clear()
                    titleView.setTextColor(ContextCompat.getColor(parentGroup.context, R.color.white))
                    subtitleView?.setTextColor(ContextCompat.getColor(parentGroup.context, R.color.white))
                }
            }
        }

        // Runs after either branch so the fave button always matches the current attachment and
        // entry.
        updateFaveButton()
    }

    override fun setHighlighted(isSelected: Boolean) {
        divider.setVisible(isSelected)
        // While highlighted, the divider shows and the fave button hides; otherwise the button
        // follows shouldShowFave().
        faveButton?.let { it.setVisible(shouldShowFave() && !isSelected) }
    }

    override fun bindObject(obj: Any?) {
        bind(obj as NewsEntry?)
    }

    override fun onClick(v: View?) {
        // Returns at once when isFastClick() is true, before any navigation.
        if (isFastClick()) return
        val attachment = attachment

        if (attachment is ArticleAttachment) {
            // Both an unavailable article and one with no owner fall back to opening article.url
            // through LinkProcessor, and nothing happens when that URL is null.
            if (!attachment.isAvailable || attachment.article.owner == null) {
                val link = attachment.article.url
                if (link != null) {
                    LinkProcessor.open(parentGroup.context, link)
                }
            } else {
                // ref and, for a Post item, its trackCode are added only when present, then passed
                // to ArticleFragment with the article.
                val parameters = QueryParameters()
                ref?.let {
                    parameters.withRef(it)
                }
                val postInfo = item as? Post
                postInfo?.trackCode?.let {
                    parameters.withTrackCode(it)
                }

                ArticleFragment.open(parentGroup.context, attachment.article, queryParameters = parameters)
            }
        }
    }

    companion object {
        /**
         * Resolved once from the application context and shared by every instance.
         */
        private val placeholderColor: Int = ContextCompat.getColor(AppContextHolder.context, R.color.material_grey_medium)
        private val blurPostprocessor = StoryPreviewPostProcessor(25, 200)
    }
}
