package com.vk.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.R
import com.vk.newsfeed.NewsfeedFragment

/**
 * The menu row that opens the news feed (and counts the photo tags that wait there).
 */
class NewsfeedMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        NewsfeedFragment.NewsfeedFragmentBuilder().open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_news

    /** With photo tags to confirm (in the feed), the row tells how many. */
    override fun bind(item: Any?) {
        val tags = MenuCountersState.getTagsCount()
        if (tags > 0) (itemView as TextView).text = itemView.context.getString(R.string.menu_news_tags, tags) else super.bind(item)
    }
}
