package com.vk.newsfeed.items

import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.dto.newsfeed.entries.Post

/** A post's text row: its author, then its text; a collapsible long text shows its first part. */
class TextPostDisplayItem(private val post: Post) : PostDisplayItem(post, 0) {
    private var collapsible = post.getDisplayState().isCollapsible()

    fun setCollapsible(collapsible: Boolean) {
        this.collapsible = collapsible
    }

    override val text: CharSequence
        get() {
            val body = post.getText()
            val shown = if (collapsible && body.length > MAX_COLLAPSED) body.take(MAX_COLLAPSED) + "…" else body
            return "${post.getOwner()?.name ?: ""}\n$shown".trim()
        }

    companion object {
        const val MAX_COLLAPSED = 500
    }
}
