/*
 * Click handler that closes the comment thread fragment, whatever view was clicked.
 */
package com.vk.wall.thread

import android.view.View

internal class CloseClickAction(private val fragment: CommentThreadFragment) : (View) -> Unit {

    override fun invoke(it: View) = onCloseClicked(it)

    private fun onCloseClicked(it: View?) = fragment.finish()
}
