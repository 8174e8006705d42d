/*
 * Passes as a dialog button listener: on click, whatever button was pressed, it sends the post and
 * the trimmed edit field text to PostsController.editPost.
 */
package com.vk.newsfeed.controllers

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import com.vk.dto.newsfeed.entries.Post

internal class EditPostClickListener(private val context: Context, private val post: Post, private val editText: EditText) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        PostsController.editPost(context, post, editText.text.toString().trim())
    }
}
