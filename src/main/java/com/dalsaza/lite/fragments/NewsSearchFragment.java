/*
 * Runs a news search on top of the entries list: the presenter does the searching and calls back
 * through the view methods to show trends, loading, emptiness and results. onViewCreated builds
 * the trends column and the toolbar search field, which reports queries to this fragment as its
 * listener. Submits and clears go on to the presenter. The query is saved for the presenter in
 * onSaveInstanceState, and the saved bundle is handed back to it at the end of view setup.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.SearchViewWrapper;
import com.vk.dto.discover.search.SearchNewsTrend;
import com.vk.newsfeed.EntriesListFragment;
import com.vk.newsfeed.contracts.GlobalSearchContract;
import com.vk.newsfeed.presenters.GlobalSearchPresenter;

/**
 * The news search: the field in the toolbar (expanded at once; collapsing it closes the screen),
 * the trends while it is empty, and the posts that hold the query.
 */
public class NewsSearchFragment extends EntriesListFragment<GlobalSearchPresenter>
        implements GlobalSearchContract.View, SearchViewWrapper.SearchQueryListener {
    private SearchViewWrapper searchView;
    private LinearLayout trends;
    private boolean closing;

    @Override
    public GlobalSearchPresenter createPresenter() {
        return new GlobalSearchPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trends = new LinearLayout(getActivity());
        trends.setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) view.findViewById(R.id.newsfeed_counters).getParent()).addView(trends, 1);
        searchView = new NewsSearchFragment$1(this, getActivity(), this);
        searchView.setHint(getString(R.string.news_search_hint));
        searchView.setVoiceEnabled(true);
        searchView.setExpandListener(this::onExpandStateChanged);
        searchView.setupMenu(getToolbar().getMenu(), getActivity().getMenuInflater());
        searchView.setExpanded(true);
        getPresenter().restoreState(savedInstanceState);
    }

    /** The field collapsed: the screen closes (once). */
    private void onExpandStateChanged(boolean expanded) {
        // The flag makes a collapse act once: if the setExpanded(false) call below reports the
        // collapse again, the guard stops it from looping.
        if (!expanded && !closing) {
            closing = true;
            searchView.setExpanded(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("query", getPresenter().getQuery());
    }

    void finish() {
        getActivity().finish();
    }

    /**
     * Typing alone does nothing; a search starts only on submit.
     */
    @Override
    public void onQueryChanged(String query) {
    }

    @Override
    public void onQuerySubmit(String query) {
        getPresenter().search(query);
    }

    @Override
    public void onQueryCleared(String query) {
        // A cleared field sends a null query, not an empty string.
        getPresenter().search(null);
    }

    @Override
    public void showTrends(SearchNewsTrend[] items) {
        for (SearchNewsTrend trend : items) {
            TextView row = new TextView(getActivity());
            // Padding is in raw pixels, not dp.
            row.setPadding(32, 16, 32, 16);
            row.setText(trend.getQuery());
            // Tapping a trend puts its query into the field.
            row.setOnClickListener(v -> searchView.setQuery(trend.getQuery()));
            trends.addView(row);
        }
    }

    /** A search starts: the trends and the empty list's note go. */
    @Override
    public void showLoading() {
        // Both this and showEmpty cast the paginated view's empty view to TextView, so it must be
        // one.
        trends.removeAllViews();
        ((TextView) getPaginatedView().getEmptyView()).setText(null);
    }

    @Override
    public void hideLoading() {
        getPaginatedView().showList();
    }

    @Override
    public void showEmpty() {
        ((TextView) getPaginatedView().getEmptyView()).setText(R.string.news_search_empty);
    }
}
