package com.vk.newsfeed.contracts

import com.vk.newsfeed.a.EntriesListView

interface NewsfeedContract {
    /** The feed screen as its presenter drives it: the sections spinner and the "fresh news" button. */
    interface NewsfeedView : EntriesListView {
        fun setSpinnerSelection(section: Int)
        fun updateFreshNewsButton(first: Int, last: Int, animate: Boolean)
        fun setSubtitle(subtitle: CharSequence?)
        fun showFreshNewsButton()
        fun hideFreshNewsButton()
        fun showLoading()
        fun showError()
        fun setFreshNewsOffset(first: Int, last: Int)
        fun isTablet(): Boolean
    }
}
