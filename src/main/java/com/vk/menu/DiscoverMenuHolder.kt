package com.vk.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.R
import com.vk.discover.DiscoverFragment
import com.vk.navigation.Navigator

/** The menu row that opens the discover screen. */
class DiscoverMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        Navigator(DiscoverFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = R.string.menu_discover

    /** The discover badge: the count of new items, until the screen is opened. */
    override fun bind(item: Any?) {
        val count = MenuCountersState.getDiscoverCounter()
        if (count > 0) (itemView as TextView).text = itemView.context.getString(R.string.menu_discover_badge, count) else super.bind(item)
    }
}
