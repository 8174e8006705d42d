/*
 * Keeps the standard tab-to-pager behaviour and also calls the fragment's onTabEvent when the
 * selected tab is tapped again.
 */
package com.vk.fave.fragments

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

/**
 * Pager tab listener that also notifies the fragment.
 */
class ViewPagerTabListener(private val fragment: FaveTabFragment,
                           pager: ViewPager) : TabLayout.ViewPagerOnTabSelectedListener(pager) {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        super.onTabReselected(tab)
        fragment.onTabEvent()
    }
}
