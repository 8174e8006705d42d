package com.vk.search.view

import android.content.Context
import android.widget.FrameLayout
import com.vk.core.util.Screen
import com.vk.lists.RecyclerPaginatedView

/**
 * The list of a search page.
 */
class SearchRecyclerPaginatedView(context: Context?) : RecyclerPaginatedView(context) {

    companion object {
        /** The place of a search page's list: the whole page less the search field's 56 dp at the top. */
        @JvmStatic
        fun listLayoutParams(): FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        .apply { topMargin = Screen.dp(56) }
    }
}
