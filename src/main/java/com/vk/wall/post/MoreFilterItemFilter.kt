/*
 * Predicate matching post display items whose view type is exactly 74; all others yield false.
 */
package com.vk.wall.post

import com.dalsaza.lite.ui.posts.PostDisplayItem

object MoreFilterItemFilter : (PostDisplayItem) -> Boolean {

    override fun invoke(it: PostDisplayItem) = isMoreFilterItem(it)

    private fun isMoreFilterItem(it: PostDisplayItem) = it.viewType == 74
}
