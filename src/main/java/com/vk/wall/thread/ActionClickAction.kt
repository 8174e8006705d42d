/*
 * Click handler that forwards any view click to the thread fragment's presenter action, doing
 * nothing without a presenter.
 */
package com.vk.wall.thread

import android.view.View

internal class ActionClickAction(private val fragment: CommentThreadFragment) : (View) -> Unit {

    override fun invoke(it: View) = onActionClicked(it)

    private fun onActionClicked(it: View?) {
        fragment.getPresenter()?.onActionClick()
    }
}
