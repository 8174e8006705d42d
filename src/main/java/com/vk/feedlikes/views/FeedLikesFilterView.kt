package com.vk.feedlikes.views

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet
import com.vk.core.preference.Preference

/**
 * The filter tabs of the liked-items feed, one per FeedLikesFilter; the chosen tab is kept in the
 * preferences and chosen again when the view is shown.
 */
class FeedLikesFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {

    init {
        for (filter in FeedLikesFilter.filters) {
            addTab(newTab().setText(filter.titleRes), false)
        }
        refresh(false)
        addOnTabSelectedListener(TabSelectedListener(this))
    }

    /** Selects the kept tab; without animation the tab strip jumps there at once. */
    fun refresh(animate: Boolean) {
        val position = selectedPosition()
        if (!animate) setScrollPosition(position, 0f, true)
        getTabAt(position)?.takeUnless { it.isSelected }?.select()
    }

    companion object {
        private const val PREFS = "feed_likes"
        private const val KEY = "filter"

        fun selectedPosition() = Preference.getLong(PREFS, KEY).toInt()

        fun saveSelectedPosition(position: Int) = Preference.put(PREFS, KEY, position.toLong())
    }
}
