/*
 * Turns a page of profiles into recycler rows: a section header, then one UserItem per profile,
 * with the total carried across unchanged.
 */
package com.vk.notifications

import com.vk.common.recycler.RecyclerItem
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKList
import io.reactivex.functions.Function

internal object UserListMapper : Function<VKList<UserProfile>, VKList<RecyclerItem>> {
    override public fun apply(profiles: VKList<UserProfile>): VKList<RecyclerItem> = when {
        else -> {
            VKList<RecyclerItem>().apply {
                total = profiles.total

                // An empty page gets no header; for example, 3 profiles with total 10 give 4 rows
                // and total 10.
                if (profiles.isNotEmpty()) {
                    add(SectionHeaderItem())
                }

                profiles.forEach {
                    add(UserItem(it))
                }
            }
        }
    }
}
