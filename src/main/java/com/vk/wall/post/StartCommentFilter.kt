/*
 * Predicate matching the comment display item whose comment id equals the presenter's start
 * comment id, read afresh from the handler's presenter on each call.
 */
package com.vk.wall.post

import com.vk.wall.CommentDisplayItem

class StartCommentFilter(private val handler: CommentsListPresenter.StartCommentDataHandler) : (CommentDisplayItem) -> Boolean {

    override fun invoke(it: CommentDisplayItem) = isStartComment(it)

    private fun isStartComment(it: CommentDisplayItem) =
        it.getComment().getId() == CommentsListPresenter.getStartCommentId(handler.presenter)
}
