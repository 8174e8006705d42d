package com.vk.newsfeed.holders.inline

import com.vk.wall.Comment

/** A post's last comments shown under it in the feed: the row kind of a comment (its text, or an empty one). */
object InlineCommentHolder {
    const val TEXT = 66
    const val EMPTY = 67

    fun viewType(comment: Comment) = if (comment.text.isNullOrEmpty()) EMPTY else TEXT
}
