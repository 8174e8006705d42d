/*
 * Helpers for the favorites screens: finding a tag's index, choosing a page's icon and filling in
 * an empty-list view. setupEmptyView takes its title either from the tag name or from
 * FaveController's text for the type and count. When neither a type nor a tag is set, it turns
 * part of that title into a clickable link. It shows an action button only for a tag, and adds the
 * categories height as a bottom margin when a type is given.
 */
package com.vk.fave

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import com.vk.core.extensions.setBottomMargin
import com.vk.core.utils.VerifyInfoHelper
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.fave.fragments.FaveTabFragment
import com.vk.fave.views.FaveEmptyListView
import com.vk.lists.DefaultListEmptyView
import com.dalsaza.lite.ui.LinkedTextView
import com.dalsaza.lite.utils.L

object FaveUtils {
    fun indexOfTag(items: List<FaveTag>, tagId: Int): Int {
        // Returns the first matching index, so duplicate tag ids resolve to the earliest one. The
        // ?. call skips null entries, because null never equals tagId.
        items.forEachIndexed { index, tag -> if (tag?.tagId == tagId) return index }
        return -1
    }

    fun verifyIcon(mContext: Context, page: FavePage): Drawable? {
        // Returns null when the page has no owner or the owner has no verify info.
        return page.owner?.verifyInfo?.let { VerifyInfoHelper.getBadgeIcon(mContext, it) }
    }

    fun placeholderIcon(mContext: Context, page: FavePage): Drawable? {
        return when (page.type) {
            // A group gets no placeholder; a user and every other type map to two different drawables.
            "group" -> null
            "user" -> ContextCompat.getDrawable(mContext, 2131231969)
            else -> ContextCompat.getDrawable(mContext, 2131231973)
        }
    }

    /**
     * Verify icon has priority above placeholder.
     * @return null if there is neither
     */
    fun pageIcon(mContext: Context, page: FavePage): Drawable? {
        return verifyIcon(mContext, page) ?: placeholderIcon(mContext, page)
    }

    fun setupEmptyView(emptyView: View, faveType: FaveType?, tag: FaveTag?, count: Int?) {
        if (emptyView is DefaultListEmptyView) {
            val text = if (tag == null)
                emptyView.context.getString(FaveController.getEmptyText(faveType, count))
            else
                emptyView.context.getString(2131821293, tag.name)

            // The linked title is used only when there is no tag and no type, and the view must be
            // a FaveEmptyListView to expose its titleView.
            if (tag == null && faveType == null && emptyView is FaveEmptyListView) {
                setLinkedText(emptyView.titleView, text,
                        emptyView.context.getString(2131821283), EmptyTitleLinkAction(emptyView))
            } else
                emptyView.setTitle(text)

            // A tag-specific empty state gets a visible action button. In every other case the
            // button is hidden, though the listener is still set below.
            if (tag != null) {
                emptyView.setActionText(emptyView.context.getString(2131821278))
                emptyView.setActionButtonVisible(true)
            } else
                emptyView.setActionButtonVisible(false)

            emptyView.setActionListener(EmptyViewActionListener)
            // For example, a null faveType gives a margin of 0, while any type gives
            // TOTAL_CATEGORIES_HEIGHT.
            val bottomMargin = if (faveType == null)
                0
            else
                FaveTabFragment.TOTAL_CATEGORIES_HEIGHT
            emptyView.setBottomMargin(bottomMargin)
        } else {
            L.e("Couldn't setup fields for empty view: $emptyView")
        }
    }

    private fun setLinkedText(textView: LinkedTextView, title: String, link: String, action: () -> Unit) {
        val indexOfLink = title.indexOf(link)
        // When the title does not contain the link text, indexOf returns -1 and the plain title is
        // shown without a span.
        if (indexOfLink >= 0) {
            val linkSpan = ClickableLinkSpan(action)
            val spannable = SpannableString(title as CharSequence)
            // The span covers the first occurrence of the link text only. For title "No items.
            // Add" and link "Add", it spans from 10 to 13.
            spannable.setSpan(
                    linkSpan, indexOfLink, indexOfLink + link.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannable
        } else {
            textView.text = title
        }
    }
}
