package com.vk.dto.discover.search

import com.vk.common.recycler.RecyclerItem
import com.dalsaza.lite.UserProfile

/**
 * A user found by the restore search.
 */
class SearchRestoreUserItem(val profile: UserProfile) : RecyclerItem() {
    override fun getViewType(): Int = 0
}
