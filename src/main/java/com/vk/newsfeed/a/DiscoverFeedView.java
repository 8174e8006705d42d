package com.vk.newsfeed.a;

import com.vk.navigation.ScrolledToTop;

/**
 * Combines entries-list display with scroll-to-top support for the discover feed.
 */
public interface DiscoverFeedView extends ScrolledToTop, EntriesListView {

    /**
     * Selects news feed tab
     *
     * @param tab
     *         tab id
     */
    void setTab(final int tab);
}
