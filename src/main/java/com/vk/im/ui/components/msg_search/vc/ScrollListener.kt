/*
 * Listens to a results list's scroll state and closes the soft keyboard of its window.
 */
package com.vk.im.ui.components.msg_search.vc

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.InputMethodManager

/** Hides the keyboard once the user drags a results list. */
internal class ScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the switch into a user drag acts; flings and settling leave the keyboard alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            (recyclerView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(recyclerView.windowToken, 0)
        }
    }
}
