/*
 * Predicate matching comment display items whose view type equals the adapter's show-more view
 * type, fetched on every call.
 */
package com.vk.wall.thread

import com.vk.wall.CommentDisplayItem
import com.dalsaza.lite.adapters.CommentsAdapter

object ShowMorePositionFilter : (CommentDisplayItem) -> Boolean {

    override fun invoke(it: CommentDisplayItem) = isShowMoreItem(it)

    private fun isShowMoreItem(it: CommentDisplayItem) = it.getViewType() == CommentsAdapter.getShowMoreViewType()

}
