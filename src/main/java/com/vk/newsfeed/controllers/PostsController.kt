package com.vk.newsfeed.controllers

import android.content.Context
import com.vk.api.wall.WallEdit
import com.vk.attachpicker.events.NotificationCenter
import com.vk.dto.newsfeed.entries.Post

object PostsController {

    /** Saves the post's new text (wall.edit); the post with it then replaces the old one in the lists shown (event 102). */
    fun editPost(context: Context, post: Post, text: String) {
        WallEdit(post.ownerId, post.postId, text).toObservable().subscribe({
            NotificationCenter.getInstance().post(102, Post(post.ownerId, post.postId, text, post.getOwner(), ArrayList(post.getAttachments()), post.getLikesCount(),
                post.getRepostedPost(), post.getCaption()).apply { setFaved(post.isFaved()) })
        }, ErrorToastConsumer)
    }
}
