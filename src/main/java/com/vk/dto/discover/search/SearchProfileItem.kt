/*
 * Wraps a possibly null user profile and a mutable refer string as a recycler list item.
 */
package com.vk.dto.discover.search

import com.vk.common.recycler.RecyclerItem
import com.dalsaza.lite.UserProfile

class SearchProfileItem(val profile: UserProfile?, var refer: String) : RecyclerItem() {
    override fun getViewType(): Int {
        return 0
    }

}
