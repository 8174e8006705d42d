/*
 * A menu click opens GroupedNotificationsFragment, titled and filtered by the query given at
 * construction.
 */
package com.vk.notifications

import android.view.MenuItem
import com.vk.core.util.AppContextHolder
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys

/**
 * The search item of a community's notifications: opens the notifications that hold [query].
 */
class SearchMenuClickListener(private val query: String?) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Opens from the application context, not from an activity, and the click's result is
        // whatever open returns.
        return Opener(query).open(AppContextHolder.context)
    }

    private class Opener(query: String?) : Navigator(GroupedNotificationsFragment::class.java) {
        init {
            // The same query serves as the toolbar title and as the search argument, and a null
            // query leaves both null.
            args.putString(NavigatorKeys.TITLE, query)
            args.putString(NavigatorKeys.QUERY, query)
        }
    }
}
