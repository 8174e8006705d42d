/*
 * Draws a SearchProfileListItem as a horizontally scrolling row of name labels, one per profile,
 * built in code on each bind. The holder's item view is the scroll view, which holds a single
 * LinearLayout.
 */
package com.vk.search.holder

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.links.openProfile
import com.vk.core.util.Screen
import com.vk.dto.discover.search.SearchProfileListItem

/**
 * The row of recent profiles: one name each, scrolled sideways. A tap hands the profile to
 * onProfileClick, then opens it.
 */
class SearchListHolder(parent: ViewGroup, private val onProfileClick: ((UserProfile) -> Unit)? = null) :
        RecyclerHolder<SearchProfileListItem>(HorizontalScrollView(parent.context)) {

    private val row = LinearLayout(parent.context)

    init {
        (itemView as ViewGroup).addView(row)
    }

    override fun bind(item: SearchProfileListItem) {
        // Holders are reused, so the previous item's labels are removed before the new ones are
        // added.
        row.removeAllViews()
        for (profile in item.profiles) {
            val name = TextView(row.context)
            name.text = profile.fullName
            name.setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12))
            name.setOnClickListener {
                // The callback runs before the profile opens. When no callback is given, a tap
                // only opens the profile.
                onProfileClick?.invoke(profile)
                openProfile(profile.uid, true)
            }
            row.addView(name)
        }
    }
}
