/*
 * When a tab is picked, saves its position, refreshes the owning filter view and posts the
 * matching FeedLikesFilter on the newsfeed notification bus; unselect and reselect do nothing.
 */
package com.vk.feedlikes.views;

import android.support.design.widget.TabLayout;

import com.vk.newsfeed.controllers.NewsfeedController;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final FeedLikesFilterView view;

    TabSelectedListener(FeedLikesFilterView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            FeedLikesFilterView.Companion.saveSelectedPosition(tab.getPosition());
            // The tab position doubles as the index into getFilters(), so the tabs must be in the
            // same order as that list or the wrong filter is posted.
            FeedLikesFilter filter = FeedLikesFilter.Companion.getFilters().get(tab.getPosition());
            this.view.refresh(true);
            NewsfeedController.notifications().post(118, filter);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
