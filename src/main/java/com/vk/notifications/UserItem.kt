/*
 * Recycler row wrapping one user profile, with view type 0 as against the section header's 1.
 */
package com.vk.notifications

import com.vk.common.recycler.RecyclerItem
import com.dalsaza.lite.UserProfile

internal class UserItem(val user: UserProfile) : RecyclerItem() {
    public override fun getViewType() = 0
}
