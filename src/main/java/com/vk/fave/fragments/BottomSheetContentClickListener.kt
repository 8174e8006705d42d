/*
 * Adapts a View click callback into FaveFilterByTagView.onBottomSheetClick, ignoring which view
 * was clicked.
 */
package com.vk.fave.fragments

import android.view.View
import com.vk.fave.views.FaveFilterByTagView

class BottomSheetContentClickListener(private val contentView: FaveFilterByTagView) : (View) -> Unit {
    override fun invoke(view: View) {
        onViewClick(view)
    }

    fun onViewClick(view: View) {
        contentView.onBottomSheetClick()
    }
}
