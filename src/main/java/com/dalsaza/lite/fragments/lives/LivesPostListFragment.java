/*
 * Shows a list of live-stream posts on the shared entries list screen, driven by a
 * LivePostListPresenter built from an optional filter in the arguments. The presenter is created
 * once and kept in a public field; createPresenter reuses it, attaches this view and leaves it
 * inactive. onStart activates it, and onStop deactivates it and cancels its refresh. onViewCreated
 * hides the refresh-settings controls before the base class sets up the view, then titles the
 * toolbar.
 */
package com.dalsaza.lite.fragments.lives;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.newsfeed.EntriesListFragment;
import com.vk.newsfeed.presenters.EntriesListPresenter;
import com.vk.newsfeed.a.LivePostListPresenterContract;
import com.vk.newsfeed.a.LivePostListView;
import com.vk.newsfeed.presenters.LivePostListPresenter;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.StreamFilterItem;

public class LivesPostListFragment extends EntriesListFragment implements LivePostListView
{
    public LivePostListPresenterContract presenter;
    
    /**
     * Does nothing when the recycler view is not available yet.
     */
    public void scrollToTop() {
        final RecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
    
    public EntriesListPresenter createPresenter() {
        StreamFilterItem filter;
        // With no arguments the filter is null and the presenter is built unfiltered.
        if (this.getArguments() != null) {
            filter = this.getArguments().getParcelable("filter");
        }
        else {
            filter = null;
        }
        // Only the first call builds a presenter, so a later call, for example after the view is
        // recreated, keeps the first filter and ignores the one read now.
        if (this.presenter == null) {
            this.presenter = new LivePostListPresenter((LivePostListView)this, filter);
        }
        this.presenter.setActive(false);
        this.presenter.setView(this);
        return (EntriesListPresenter) this.presenter;
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        // Either refresh-settings view may be missing from the layout, hence the null checks; 8 is
        // View.GONE, so the hidden views take no space.
        final View viewById = view.findViewById(R.id.refresh_settings);
        if (viewById != null) {
            viewById.setVisibility(8);
        }
        final View viewById2 = view.findViewById(R.id.refresh_settings_text);
        if (viewById2 != null) {
            viewById2.setVisibility(8);
        }
        super.onViewCreated(view, bundle);
        getToolbar().setTitle(R.string.menu_lives);
    }

    /** While the screen shows, its presenter is active: the list is refreshed 30 s after it starts. */
    @Override
    public void onStart() {
        this.presenter.setActive(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        this.presenter.setActive(false);
        ((LivePostListPresenter) this.presenter).cancelRefresh();
        super.onStop();
    }
}
