/*
 * Shows a saved page as a full list row with photo, online and verified icons, title, subtitle and
 * tags. Search matches in the title and subtitle get a background highlight. The action button
 * opens a popup menu built from the bound page's fave state. Click listeners are set once in init
 * and act on whatever item is bound when the click happens.
 */
package com.vk.fave.fragments.holders

import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.extensions.onClick
import com.vk.extensions.setVisible
import com.vk.fave.FaveUtils
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.PageSearchRes
import com.vk.fave.views.FaveTagViewGroup
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder

class PageFullHolder(container: ViewGroup): RecyclerHolder<PageSearchRes?>(R.layout.fave_holder_item_page_full, container)
{
    private val photoView: VKImageView = itemView.findViewById(R.id.page_full_photo)
    private val onlineStatusView: ImageView = itemView.findViewById(R.id.page_full_online_status)
    private val verifiedView: ImageView = itemView.findViewById(R.id.verified)
    private val titleView: TextView = itemView.findViewById(R.id.page_full_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.page_full_subtitle)
    private val actionView: ImageView = itemView.findViewById(R.id.iv_page_action)
    private val tagGroup: FaveTagViewGroup = itemView.findViewById(R.id.page_full_tag_group)
    private val tagIconView: View = itemView.findViewById(R.id.iv_tag_icon)

    init
    {
        actionView.onClick(ActionClickListener())
        itemView.onClick(ItemClickListener())
    }

    /**
     * Puts a background colour span over [start, end) from the range; null text gives null. A
     * missing, empty, reversed or overlong range returns the plain string. For example, "Hello"
     * with (1, 3) highlights "el", while (3, 3) or (2, 9) return "Hello" unchanged.
     */
    private fun highlight(string: String?, range: Pair<Int, Int>?): CharSequence?
    {
        if(string == null)
        {
            return null
        }
        if(range == null)
        {
            return string
        }
        val start = range.first
        val end = range.second
        if(start >= end || end > string.length)
        {
            return string
        }
        val span = SpannableString(string)
        span.setSpan(BackgroundColorSpan(0x28528BCC), start, end, 0)
        return span
    }

    private fun showMenu(actionView: View)
    {
        // Needs a bound item; the fave entry's title depends on whether the page is already faved.
        val page = item!!.page
        val popup = PopupMenu(actionView.context, actionView)
        popup.menu.add(0, 1, 0, 2131821280)
        popup.menu.add(0, MENU_FAVE, 0, if(page.isFaved) R.string.remove_from_fave else R.string.add_to_fave)
        popup.setOnMenuItemClickListener(MenuClickListener(page))
        popup.show()
    }

    override fun bind(res: PageSearchRes?)
    {
        if(res == null)
            return
        val page = res.page
        // Only the exact type "user" gets the user placeholder; every other type gets the group
        // placeholder.
        val placeholder = if(page.type == "user") R.drawable.user_placeholder else R.drawable.group_placeholder
        photoView.hierarchy.setPlaceholderImage(placeholder)
        val owner = page.owner
        // Asks for the owner's photo sized for 48dp; with no owner, null is passed to the load.
        photoView.load(owner?.getUrl(Screen.dp(48)))
        onlineStatusView.setImageDrawable(FaveUtils.placeholderIcon(itemView.context, page))
        verifiedView.setImageDrawable(FaveUtils.verifyIcon(itemView.context, page))
        titleView.text = highlight(owner?.rawFullName, res.titleRange)
        subtitleView.text = highlight(page.subtitle, res.subtitleRange)
		// The subtitle hides when it is null or empty. The tag group and its icon hide together
		// when there are no tags, but the tags are still handed to the group.
		subtitleView.setVisible(!page.subtitle.isNullOrEmpty())
		tagGroup.setVisible(page.tags.isNotEmpty())
		tagIconView.setVisible(page.tags.isNotEmpty())
		tagGroup.setTags(page.tags)
    }

    private inner class ItemClickListener: (View)->Unit
    {
        override fun invoke(itemView: View)
        {
        }
    }

    private inner class ActionClickListener: (View)->Unit
    {
        override fun invoke(actionView: View)
        {
            showMenu(actionView)
        }
    }

    private inner class MenuClickListener(private val page: FavePage): PopupMenu.OnMenuItemClickListener
    {
        override fun onMenuItemClick(menuItem: MenuItem): Boolean
        {
            return false
        }
    }

    private companion object
    {
        private const val MENU_FAVE = 0
    }
}
