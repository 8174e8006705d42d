/*
 * Base header delegate for the grouped notifications adapter. It reports a fixed header view type,
 * and isHeaderItem returns false for every item. Each header holder is built through
 * createHeaderHolder, which subclasses may override to use a different holder.
 */
package com.vk.notifications

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.common.widget.HeaderHolder
import com.vk.dto.notifications.NotificationItem
import com.vk.lists.HeaderAdapter
import com.dalsaza.lite.R

abstract class HeaderFactory(internal val adapter: GroupedNotificationsAdapter) : HeaderAdapter.HeaderDelegate<NotificationItem> {
    override fun getHeaderViewType() = 40621

    fun isHeaderItem(item: NotificationItem): Boolean {
        return false
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = when {
        else -> {
            createHeaderHolder(parent)
        }
    }

    open fun createHeaderHolder(parent: ViewGroup) = HeaderHolder(parent, R.layout.header_notifications)
}
