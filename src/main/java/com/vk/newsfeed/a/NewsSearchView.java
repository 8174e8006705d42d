package com.vk.newsfeed.a;

import com.vk.dto.discover.search.SearchNewsTrend;

/**
 * Search view: adds trends, loading and empty states on top of the entries list.
 */
public interface NewsSearchView extends EntriesListView {

    /**
     * Show trends
     * @param trends array of trends
     */
    void showTrends(final SearchNewsTrend[] trends);

    /**
     * Start loading
     */
    void showLoading();

    /**
     * Stop loading
     */
    void hideLoading();

    /**
     * Report empty results
     */
    void showEmpty();
}
