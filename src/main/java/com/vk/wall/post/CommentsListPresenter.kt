package com.vk.wall.post

import com.vk.wall.CommentDisplayItem

/**
 * The base of a comments list's presenter: the comment the list starts at (0: none), scrolled into
 * view once it is loaded.
 */
abstract class CommentsListPresenter {

    private var startCommentId = 0

    fun setStartCommentId(id: Int) {
        startCommentId = id
    }

    abstract fun scrollToComment(position: Int)

    /** Finds the start comment among the rows loaded and scrolls to it. */
    class StartCommentDataHandler(val presenter: CommentsListPresenter) {
        fun handle(items: List<CommentDisplayItem>) {
            if (presenter.startCommentId == 0) return
            val filter = StartCommentFilter(this)
            val index = items.indexOfFirst { it.comment != null && filter(it) }
            if (index >= 0) presenter.scrollToComment(index)
        }
    }

    companion object {
        fun getStartCommentId(presenter: CommentsListPresenter) = presenter.startCommentId
    }
}
